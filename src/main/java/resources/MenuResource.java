/*
 * Provides translated menu labels as a ListResourceBundle. Each row pairs an English label, used
 * as the bundle key, with text that getText fetches from the "resources.menu" messages through
 * I18N. All lookups run once, while the class initializes contents, and getContents then hands out
 * that same table.
 */
package resources;

import com.alvator.report.util.I18N;

import java.util.ListResourceBundle;

public class MenuResource extends ListResourceBundle {

   /**
    * Returns the static array itself on every call, not a copy, so each caller reads the same rows
    * built at class initialization.
    */
   public Object[][] getContents() {
      return contents;
   }
  
/**
 * Looks up one label in the "resources.menu" messages; this method does no checking of its own, so
 * any missing-key behaviour comes from I18N.
 */
private static String getText(String key){
 return I18N.getMessage("resources.menu", key);
}
  
   /**
    * Left-hand keys keep their spaces and underscores, while lookup keys drop the underscores and
    * turn spaces into hyphens: "E_xit" becomes "Exit", "Save as" becomes "Save-as", and "_Look &
    * Feel" becomes "Look-&-Feel". A slash stays as it is, as in "CDE/Motif". The rows are built in
    * order, so getText runs from top to bottom while the class initializes.
    */
   static final Object[][] contents = {
      {"_Project", getText("Project")}, 
      {"New", getText("New")},
      {"Open", getText("Open")},
      {"Close", getText("Close")},
      {"Report Configuration", getText("Report-Configuration")},
      {"Proxy Setting", getText("Proxy-Setting")},
      {"E_xit", getText("Exit")},
      {"_Report", getText("Report")}, 
      {"Save", getText("Save")},
      {"Save as", getText("Save-as")},
      {"Page Setup", getText("Page-Setup")},
      {"Print", getText("Print")},
      {"Save all", getText("Save-all")},
      {"Close all", getText("Close-all")},
      {"Generate", getText("Generate")},
      {"Java Graphics Format", getText("Java-Graphics-Format")},
      {"XML File", getText("XML-File")},
      {"PDF File", getText("PDF-File")},
      {"Text File", getText("Text-File")},
      {"XHTML File", getText("XHTML-File")},
      {"Mail Report", getText("Mail-Report")},
      {"Export SVG Elements", getText("Export-SVG-Elements")},
      {"Edit", getText("Edit")}, 
      {"Undo", getText("Undo")},
      {"Redo", getText("Redo")},
      {"Cut", getText("Cut")},
      {"Copy", getText("Copy")},
      {"Paste", getText("Paste")},
      {"Delete", getText("Delete")},
      {"For_mat", getText("Format")}, 
      {"Report Template Properties", getText("Report-Template-Properties")},
      {"Report and Page Header/Footer", getText("Report-and-Page-Header/Footer")},
      {"Sorting and Grouping", getText("Sorting-and-Grouping")},
      {"Align Left", getText("Align-Left")},
      {"Align Right", getText("Align-Right")},
      {"Align Top", getText("Align-Top")},
      {"Align Bottom", getText("Align-Bottom")},
      {"To Narrowest", getText("To-Narrowest")},
      {"To Widest", getText("To-Widest")},
      {"To Shortest", getText("To-Shortest")},
      {"To Tallest", getText("To-Tallest")},
      {"Data_Source", getText("DataSource")},
      {"DataSource Manager", getText("DataSource-Manager")},
      {"Tools", getText("Tools")},
      {"Packager", getText("Packager")},
      {"Pack", getText("Pack")}, 
      {"Unpack", getText("Unpack")},
      {"Mail Tools", getText("Mail-Tools")},
      {"Address Book", getText("Address-Book")},
      {"Settings", getText("Settings")},
      {"_Look & Feel", getText("Look-&-Feel")},
      {"Desktop view", getText("Desktop-view")},
      {"Tabbed view", getText("Tabbed-view")},
      {"Theme", getText("Theme")},
      {"MacOS Adaptive", getText("MacOS-Adaptive")},
      {"Default", getText("Default")},
      {"Aqua", getText("Aqua")},
      {"Charcoal", getText("Charcoal")},
      {"Emerald", getText("Emerald")},
      {"Khaki", getText("Khaki")},
      {"Metal", getText("Metal")},
      {"CDE/Motif", getText("CDE/Motif")},
      {"Windows", getText("Windows")},
      {"_Help", getText("Help")}, 
      {"Contents and Index", getText("Contents-and-Index")},
      {"About", getText("About")},
   };
   public static void main(String args[]){
   }
}
