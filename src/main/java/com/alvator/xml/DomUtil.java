package com.alvator.xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DomUtil {
  
  /**
   * Returns null rather than throwing when no parser can be configured, so callers must check the
   * result.
   */
  public static Document newDocument() {
  try {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = dbf.newDocumentBuilder();
    return db.newDocument();
    }
    
  catch(ParserConfigurationException ex) {
    System.out.println("DomUtil.newDocument: " + ex);
    return null;
    }
  }
  
// parse a file and return it as a document

public static Document getDocument(File f) throws SAXException, IOException {
  try {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Must run before newDocumentBuilder, since builders take their settings from the factory when
    // created.
    disableExternalEntities(dbf);
    DocumentBuilder db = dbf.newDocumentBuilder(); 
    // The FileReader uses the platform default charset, not the encoding declared in the XML.
    BufferedReader br = new BufferedReader(new FileReader(f));
    try {
    InputSource is = new InputSource(br);
    Document doc = db.parse(is);
    return doc;
    }
    finally {
      br.close();
    }
    }

  catch(ParserConfigurationException ex) {
    System.out.println("DomUtil.getDocument: " + ex);
    return null;
    }
  }

public static Document getDocument(Reader r) throws SAXException, IOException {
  try {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    disableExternalEntities(dbf);
    DocumentBuilder db = dbf.newDocumentBuilder(); 
    // The caller's reader is never closed here; closing it stays with the caller.
    BufferedReader br = new BufferedReader(r);
    InputSource is = new InputSource(br);
    Document doc = db.parse(is);
    return doc;
    }

  catch(ParserConfigurationException ex) {
    System.out.println("DomUtil.getDocument: " + ex);
    return null;
    }
  }

// keep the parser from resolving external entities and DTDs

private static void disableExternalEntities(DocumentBuilderFactory dbf) {
  try {
    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
  }
  catch(ParserConfigurationException ex) {
// the parser doesn't know these features, keep its defaults
  }
}

// write a document to a writer

public static void write(Document doc, Writer w) {
  PrintWriter pw = new PrintWriter(w);
  // The declaration names no encoding, so the writer's charset should suit what readers expect.
  pw.println("<?xml version='1.0'?>");
  pw.println();
  writeNode(doc,pw,0);
  }
    
/**
 * Only elements are written; text, comments and processing instructions are dropped, so mixed
 * content does not round-trip.
 */
private static void writeNode(Node n, PrintWriter pw, int indent) {

// write this element if there is one
  
  if(n.getNodeType() == Node.ELEMENT_NODE) {
    for(int i=0;i<indent;i++) pw.print(' ');
    // Children indent two spaces deeper; the close tag undoes this before printing.
    indent += 2;
    
    pw.print("<");
    pw.print(n.getNodeName());
    
// write out any attributes

    NamedNodeMap attrs = n.getAttributes();
    int sz = attrs.getLength();
    for(int i=0;i<sz;i++) {
      Node c = attrs.item(i);
      pw.print(' ');
      pw.print(c.getNodeName());
      pw.print("='");
      pw.print(escapeAttr(c.getNodeValue()));
      pw.print("'");
    }
    
// if we have the special case, just close the element
    
    if(isEmpty(n)) {
      // Any child node, even whitespace text, blocks the short form, yet that text is then never
      // written.
      pw.println("/>");
      return;
    }
    
    pw.println(">");
  }
  
// process any child elements
  
  NodeList children = n.getChildNodes();
  int sz = children.getLength();
  for(int i=0;i<sz;i++) {
    Node c = children.item(i);
    // A Document node reaches here with no tag of its own, so its root element is written at
    // indent 0.
    if(c.getNodeType() == Node.ELEMENT_NODE) writeNode(c,pw,indent);
  }

// write the close tag if there is one
  
  if(n.getNodeType() == Node.ELEMENT_NODE) {
    indent -= 2;
    for(int i=0;i<indent;i++) pw.print(' ');
    pw.print("</");
    pw.print(n.getNodeName());
    pw.println('>');
  }
  
  }

// escape the characters that would break a single-quoted attribute value

private static String escapeAttr(String s) {
  // Null passes through and prints as "null" inside the quotes.
  if(s == null) return s;
  // Double quotes and '>' stay as they are, since the value is wrapped in single quotes.
  StringBuffer sb = new StringBuffer();
  for(int i=0;i<s.length();i++) {
    char ch = s.charAt(i);
    if(ch == '&') sb.append("&amp;");
    else if(ch == '<') sb.append("&lt;");
    else if(ch == '\'') sb.append("&apos;");
    else sb.append(ch);
  }
  return sb.toString();
}
    
private static boolean isEmpty(Node n) {
  if(!n.hasChildNodes()) return true;
  else return false;
}
    
}
