package com.alvator.report.jgf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

//-----------------------------------------------------------------------------
/** Convenience class for performing some common operations on JGF objects.
  */
public final class JGFUtil
{
  /** Convert int array to compressed byte array.
    * @param ints int array
    * @return compressedByteArray byte array
    */
  public static byte[] intArrayToCompressedByteArray(int[] ints)
  {
    // Each int is written as four bytes, most significant first, and then the whole buffer is
    // gzipped.
    try
    {
      // Sized for four bytes per int, e.g. 100 ints take 400 bytes before compression.
      ByteArrayOutputStream tmpBOS = new ByteArrayOutputStream(ints.length *
        4);
      for (int i = 0; i < ints.length; i++)
      {
        byte[] bytes = new byte[4];
        bytes[0] = (byte)(ints[i] >> 24);
        tmpBOS.write(bytes[0]);
        bytes[1] = (byte)(ints[i] >> 16);
        tmpBOS.write(bytes[1]);
        bytes[2] = (byte)(ints[i] >> 8);
        tmpBOS.write(bytes[2]);
        bytes[3] = (byte)(ints[i]);
        tmpBOS.write(bytes[3]);
      }

      ByteArrayOutputStream byteOutImage = new ByteArrayOutputStream(ints.length);
      GZIPOutputStream deflateOS = new GZIPOutputStream(byteOutImage);
      tmpBOS.writeTo(deflateOS);
      tmpBOS.close();
      deflateOS.close();
      return byteOutImage.toByteArray();
    }
    catch (IOException ex)
    {
      System.err.println("Exception: " + ex);
      // On I/O failure an empty array is returned rather than an exception.
      return new byte[0];
    }
  }

  /** Uncompress a compressed byte array back into an int array.
    * @param compressByteArray byte array
    * @return int array
    */
  public static int[] uncompressByteArrayToIntArray(byte[] compressByteArray)
  {
    try
    {
      ByteArrayInputStream bais = new ByteArrayInputStream(compressByteArray);
      GZIPInputStream iis = new GZIPInputStream(bais);
      ByteArrayOutputStream byteInflateImage = new ByteArrayOutputStream();
      // available() on the gzip stream returns 0 only after the end of the data, so the loop reads
      // the stream byte by byte until it is exhausted.
      while (iis.available() != 0)
        byteInflateImage.write(iis.read());
      iis.close();
      byteInflateImage.close();
      return byteArrayToIntArray(byteInflateImage.toByteArray());
    }
    catch (Exception ex)
    {
      System.err.println("Exception: " + ex);
      return new int[0];
    }
  }

  /** Convert byte array to int array.
    * @param buff byte array
    * @return pix int array
    */
  private static int[] byteArrayToIntArray(byte[] buff)
  {
    // Trailing bytes beyond a multiple of four are dropped, e.g. 10 bytes give 2 ints.
    int[] pix = new int[buff.length / 4];
    int bpos = 0;
    byte[] num = new byte[4];
    for (int k = 0; k < pix.length; k++)
    {
      bpos = k * 4;
      num[0] = buff[bpos];
      num[1] = buff[bpos + 1];
      num[2] = buff[bpos + 2];
      num[3] = buff[bpos + 3];
      pix[k] = bytesToInt(num);
    }
    return pix;
  }

  /** Convert the 4 bytes to int.
    * @param ba 4 bytes
    * @return n int value
    */
  private static int bytesToInt(byte[] ba)
  {
    int n = 0;
    for (int ix = 0; ix < 4; ++ix)
    {
      n <<= 8;
      // The mask stops sign extension of negative bytes, so bytes 0xFF,0,0,1 give 0xFF000001.
      n |= ba[ix] & 0xff;
    }
    return n;
  }
}
