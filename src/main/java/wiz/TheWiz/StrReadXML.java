package wiz.TheWiz;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Loads id-to-text and id-to-mnemonic tables from a strings.xml file with SAX.
 */
public class StrReadXML extends DefaultHandler 
	         implements ContentHandler  
	   {

	   private File stringsFile;
	   private String elementName = null;
	   private String elementText;
	   private String mnemonic;
	   private String key;
	   
	   protected HashMap table = new HashMap();
	   protected HashMap mnTable = new HashMap();

	   /**
	    * Looks for path/text/<locale>/strings.xml and falls back to path/text/default/strings.xml.
	    * The fallback's existence is not checked here.
	    */
	   public StrReadXML( String path, String locale ) {
		  
		  stringsFile = new File( 
				  path + File.separator + 
				  "text" + File.separator + 
				  locale + File.separator + 
				  "strings.xml" );
		  
		  // If the file isn't there, use the default strings.
		  if( ! stringsFile.exists() )
			  stringsFile = new File( 
					  path + File.separator + 
					  "text" + File.separator + 
					  "default" + File.separator + 
					  "strings.xml");

	   }
	   
	   /**
	    * Returns null on success, or the exception message if reading or parsing failed.
	    */
	   public String parse() {
		   

		   FileInputStream is = null;
		   try {
			   
			   // skip anything in front of the first '<'
			   is = new FileInputStream( stringsFile );
			   InputStreamReader r = new InputStreamReader( is,"UTF-8" );
			   // k counts the characters before the first '<'. For example, a file starting with a
			   // byte-order mark gives k = 1.
			   int ch = 0; int k=0; // keep track of how much to jump ahead
			   
			   // read until the end of the file, which gives -1
			   whileloop:
			   while( ( ch = r.read() ) != -1 ) {
				   
				   // interpret that number we got as a char instead
				   String c = new String( Character.toChars( ch ) );

				   if( c.equals( "<" ) ) { // the actual xml starts here, so reopen and skip up to it
					    is.close();
			 			is = new FileInputStream( stringsFile );
			 			r = new InputStreamReader( is,"UTF-8" );
					    // skip counts decoded characters, not bytes, which matches how k was
					    // counted. If the file has no '<', the loop runs to the end of the file
					    // instead.
					    r.skip( k );
					    break whileloop;
				   } else k++;
			   
			   }
			   
			   InputSource source = new InputSource( r );
			        
			   XMLReader rdr = XMLReaderFactory.createXMLReader();
			   // External entities are turned off, so the parser never loads outside files or
			   // URLs.
			   rdr.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			   rdr.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			        
			   rdr.setContentHandler( this );
			        
			   rdr.parse( source );			   

			   return null;
			   
			    // print invalid xml style messages
			} catch( SAXException e ) {
				
				System.err.println(
						"Caught SAXException: " + 
						e.getMessage());
				return e.getMessage();

				// Also whine about other sorts of problems!
			} catch( IOException e ) {
				
				System.err.println(
						"Caught IOException: " + 
			        	e.getMessage());
				return e.getMessage();
				
			} finally {
				// The file is closed on the error paths too.
				try { if (is != null) is.close(); } catch (IOException e) {}
			}

		}
	   
	   public void startDocument() {
	   }
	   
	   public void endDocument() {
	   }
	   
	   public void startElement(
		         String namespaceURI, 
		         String localName,
		         String qName, 
		         Attributes atts)
		   {
			this.elementName = localName;			
			
			// Only String elements make entries. A mnemonic is stored only when both id and
			// mnemonic are present.
			if( localName.equals( "String" ) ) {
				elementText = new String();	
				key = atts.getValue("id");
				mnemonic = atts.getValue("mnemonic");
				if( key != null && mnemonic != null )
					mnTable.put( key, mnemonic );
			} else {
				// Clearing key makes text under any other element get ignored.
				key = null;
			}		    			
			
		    return;
		    
		}

	   // Text may arrive in several chunks, so keep appending.
	   public void characters(char ch[], int start, int length) {
		   
		   if( elementName == null ) return;
		   
		   if( elementName.equals( "String" ) && 
			   key != null ) {
			   
			   // The accumulated text is re-put after each chunk, so the table ends up with the
			   // full text. A repeated id keeps the last one. Text after a nested child's end tag
			   // is dropped, because endElement clears key.
			   elementText = elementText.concat( new String( ch, start, length ) );
			   table.put( key, elementText );
		   }

	   }
	   
	   public void endElement(String namespaceURI, String
				localName, String qName)
		   {
		   elementName = null;
	       key = null;
			    			    	
		   return;
		   
		   }

	   public String get(String key) {
		      // Will Return null if key not found.
		  Object obj = table.get(key);
		  
		  if( obj != null )
			  return obj.toString();
		  
		  return null;
	   }

	   /**
	    * Returns the first character of the mnemonic as an int, or 0 when the id has none.
	    */
	   public int getMnemonic(String key) {
		      // Will Return 0 if key not found.
			  Object obj = mnTable.get(key);
			  
			  if( obj != null )
				  return obj.toString().charAt(0) ;
			  
			  return 0;
		   }
	   
	}
