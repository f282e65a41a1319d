package org.selvenia.wp42.contextmanager.handlers;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class UAProfURLReader extends DefaultHandler
{
	// Elementname is the name of the current XML element that is being handled
	private String elementName = "NO_VALUE";

	// The text of the UAProfURL element, null until one is read
	private String UAProfURL = null;

	// Constructor takes the text of UAProfURLXML.xml as input
	public UAProfURLReader( String UAProfURLXML )
	{
		try
		{
			// Uses SAX parser to parse the given text
			XMLReader xr = XMLReaderFactory.createXMLReader();
			// Do not resolve external entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setContentHandler(this);
			xr.parse( new InputSource(new StringReader(UAProfURLXML)) );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	// Called by XML parser for each startTag
	public void
	startElement( String namespaceURI, String localName, String qName,
	 Attributes attr ) throws SAXException
	{
		elementName = localName;
	}

	// Called by XML parser for each endTag
	public void
	endElement( String namespaceURI, String localName, String qName )
	 throws SAXException
	{
		elementName = "NO_VALUE";
	}

	// Called for the character data of elements; the parser may hand the text over in pieces
	public void characters( char[] ch,  int start,  int length )
	 throws SAXException
	{
		if ( elementName.equalsIgnoreCase( "UAProfURL" ) )
		{
			UAProfURL = ( UAProfURL == null ? "" : UAProfURL ) + new String( ch, start, length );
		}
	}

	// Method to return the URL, null if the text held none
	public String getUAProfURL()
	{
		return( UAProfURL == null ? null : UAProfURL.trim() );
	}

}
