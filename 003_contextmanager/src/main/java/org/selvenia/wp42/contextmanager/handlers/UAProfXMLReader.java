package org.selvenia.wp42.contextmanager.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class UAProfXMLReader extends DefaultHandler
{
	// Elementname is the name of the current XML element that is being handled
	private String elementName = "NO_VALUE";

	// The text of the current element so far; the parser may hand it over in pieces
	private StringBuffer text = new StringBuffer();
	
	// UAProf is the UAProfInformation object, that contains all information from 
	// the UAProfXML
	private UAProfInformation UAProf = new UAProfInformation("N/A");

	// Constructor takes the UAProfURL as input
	public UAProfXMLReader( String UAProfURL )
	{
		UAProf.setUAProfURL(UAProfURL);

		try
		{
			// Uses SAX parser to parse the contents of UAProfURL
			XMLReader xr = XMLReaderFactory.createXMLReader();
			// Do not resolve external entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setContentHandler(this);
			xr.parse( new InputSource(UAProfURL) );
		}
		catch ( Exception e )
		{
			System.out.println("Test.. exception");
			e.printStackTrace();
		}
	}

	// Called by XML parser when the parsing starts
	public void 
	startDocument() throws SAXException
	{
	}

	// Called by XML parser when the parsing ends
	public void 
	endDocument() throws SAXException
	{
	}

	// Called by XML parser for each startTag
	public void
	startElement( String namespaceURI, String localName, String qName,
	 Attributes attr ) throws SAXException
	{
		// Save current element name for later characters() call
		elementName = localName;
		text.setLength(0);
	}

	// Called by XML parser for each endTag
	public void
	endElement( String namespaceURI, String localName, String qName )
	 throws SAXException
	{
		// When parsing an endTag, we are not on a element so just set the
		// name to NO_VALUE.
		elementName = "NO_VALUE";
	}

	// Called for the character data of elements (Not tags)
	public void characters( char[] ch,  int start,  int length )
	 throws SAXException
	{
		// Save current characters
		String value = "";
		// Convert chars to String, after the pieces before them
		try
		{
			value = text.append( ch, start, length ).toString();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		// Check if the elementname correspond to the different values specified
		// UAProfInformation

		if ( elementName.equalsIgnoreCase( "Vendor" ) )
		{
			UAProf.setVendor( value );
		}
		else if ( elementName.equalsIgnoreCase( "Model" ) )
		{
			UAProf.setModel( value );
		}
		else if ( elementName.equalsIgnoreCase( "ColorCapable" ) )
		{
			UAProf.setColorCapable(value);
		}
		else if ( elementName.equalsIgnoreCase( "ScreenSize" ) )
		{
			UAProf.setScreenSize( value );
		}
		else if ( elementName.equalsIgnoreCase( "ImageCapable" ) )
		{
			UAProf.setImageCapable( value );
		}
		else if ( elementName.equalsIgnoreCase( "Keyboard" ) )
		{
			UAProf.setKeyboard( value );
		}
		else if ( elementName.equalsIgnoreCase( "ScreenSizeChar" ) )
		{
			UAProf.setScreenSizeChar( value );
		}
		else if ( elementName.equalsIgnoreCase( "SoundOutputCapable" ) )
		{
			UAProf.setSoundOutputCapable( value );
		}
		else if ( elementName.equalsIgnoreCase( "TextInputCapable" ) )
		{
			UAProf.setTextInputCapable( value );
		}
		else if ( elementName.equalsIgnoreCase( "VoiceInputCapable" ) )
		{
			UAProf.setVoiceInputCapable( value );
		}

	}

	// Method to return the UAProf object
	public UAProfInformation getUAProfInformation()
	{
		return( UAProf );
	} 

}
