/*
 * Holds one device's terminal profile: vendor, model, profile URL, screen and keyboard strings,
 * and five three-state capability flags. The constructor sets every string except the URL to "N/A"
 * and every flag to NotDescribed. Setters then overwrite single fields, as UAProfXMLReader does
 * while parsing. toString renders aligned plain text. toXMLString renders a TerminalProfile
 * element, which ContextHandler stores in the database under the profile URL.
 */
package org.selvenia.wp42.contextmanager.handlers;

import org.apache.axis.utils.XMLUtils;

public class UAProfInformation
{
	private String vendor;
	private String model;
	private String UAProfURL;
	private CapableInfo colorCapable;
	private String screenSize;
	private CapableInfo imageCapable;
	private String keyboard;
	private String screenSizeChar;
	private CapableInfo soundOutputCapable;
	private CapableInfo textInputCapable;
	private CapableInfo voiceInputCapable;

	/**
	 * Three-state flag kept in the range NotDescribed (0) to No (2). It is a non-static inner
	 * class, so each instance belongs to an enclosing UAProfInformation.
	 */
	public class CapableInfo
	{
		public static final int NotDescribed = 0;
		public static final int Yes = 1;
		public static final int No = 2;
		
		private int infoValue = NotDescribed;

		public CapableInfo()
		{
			infoValue = NotDescribed;
		}
		
		/**
		 * An out-of-range argument falls back to NotDescribed. For example, 5 or -1 gives 0 rather
		 * than an invalid state.
		 */
		public CapableInfo(int infoValue)
		{
			if( (infoValue > No) || (infoValue < NotDescribed) )
			{
				this.infoValue = NotDescribed;
			}
			else
			{
				this.infoValue = infoValue;
			}
		}

		// Set info
		public void setCapableInfo(int infoValue)
		{
			// Unlike the constructor, an out-of-range value here is ignored and the previous value
			// stays. setCapableInfo(7) after Yes leaves Yes.
			if( (infoValue > No) || (infoValue < NotDescribed) )
			{
				return;
			}
			else
			{
				this.infoValue = infoValue;
			}
		}
		
		// Set info
		public void setCapableInfo(String infoValue)
		{
			// Matching ignores case, so "YES" or "yes" gives Yes. Any other text, including an
			// empty string, gives NotDescribed. A null argument throws NullPointerException.
			if( infoValue.equalsIgnoreCase("Yes") )
			{
				this.infoValue = Yes;
			}
			else if( infoValue.equalsIgnoreCase("No") )
			{
				this.infoValue = No;
			}
			else
			{
				this.infoValue = NotDescribed;
			}
		}
		
		// Get info
		public int getCapableInfo()
		{
			return infoValue;
		}

		/**
		 * Only one of three fixed words can come out. The XML output relies on this to write these
		 * values without escaping.
		 */
		public String toString()
		{
			if (infoValue == Yes)
				return("Yes");
			else if (infoValue == No)
				return("No");
			else
				return("NotDescribed");
		}
	}

	
	/**
	 * The URL is stored exactly as passed. Every other field starts at "N/A" or NotDescribed, so
	 * unset fields still print.
	 */
	public UAProfInformation(String infoURL)
	{
		UAProfURL = infoURL;
		colorCapable = new CapableInfo();
		screenSize = new String("N/A");
		imageCapable = new CapableInfo();
		keyboard = new String("N/A");
		screenSizeChar = new String("N/A");
		soundOutputCapable = new CapableInfo();
		textInputCapable = new CapableInfo();
		voiceInputCapable = new CapableInfo();
		vendor = new String("N/A");
		model = new String("N/A");
	}
	
	public String toString()
	{
		// Each line pads its label with dots to a common width, so the values line up in a column.
		String return_message = new String();

		return_message += "Vendor...............: " + vendor + "\n";
		return_message += "Model................: " + model + "\n";
		return_message += "UAProf URL...........: " + UAProfURL + "\n";
		return_message += "Color Capable........: " + colorCapable.toString() + "\n";
		return_message += "Screen Size..........: " + screenSize + "\n";
		return_message += "Image Capable........: " + imageCapable.toString() + "\n";
		return_message += "Keyboard.............: " + keyboard + "\n";
		return_message += "Screen Size Char.....: " + screenSizeChar + "\n";
		return_message += "Sound Output Capable.: " + soundOutputCapable.toString() + "\n";
		return_message += "Text Input Capable...: " + textInputCapable.toString() + "\n";
		return_message += "Voice Input Capable..: " + voiceInputCapable.toString() + "\n";

		return return_message;
	}

	// Text values are XML-escaped
	public String toXMLString()
	{
		String return_message = new String();

		return_message += "<TerminalProfile>" + "\n";
		return_message += "\t<Vendor>" + XMLUtils.xmlEncodeString(vendor) + "</Vendor>" + "\n";
		return_message += "\t<Model>" + XMLUtils.xmlEncodeString(model) + "</Model>" + "\n";
		return_message += "\t<UAProfURL>" + XMLUtils.xmlEncodeString(UAProfURL) + "</UAProfURL>" + "\n";
		// Capability values come from CapableInfo.toString, which only yields Yes, No or
		// NotDescribed, so they are inserted without encoding.
		return_message += "\t<ColorCapable>" + colorCapable.toString() + "</ColorCapable>" + "\n";
		return_message += "\t<ScreenSize>" + XMLUtils.xmlEncodeString(screenSize) + "</ScreenSize>" + "\n";
		return_message += "\t<ImageCapable>" + imageCapable.toString() + "</ImageCapable>" + "\n";
		return_message += "\t<Keyboard>" + XMLUtils.xmlEncodeString(keyboard) + "</Keyboard>" + "\n";
		return_message += "\t<ScreenSizeChar>" + XMLUtils.xmlEncodeString(screenSizeChar) + "</ScreenSizeChar>" + "\n";
		return_message += "\t<SoundOutputCapable>" + soundOutputCapable.toString() + "</SoundOutputCapable>" + "\n";
		return_message += "\t<TextInputCapable>" + textInputCapable.toString() + "</TextInputCapable>" + "\n";
		return_message += "\t<VoiceInputCapable>" + voiceInputCapable.toString() + "</VoiceInputCapable>" + "\n";
		return_message += "</TerminalProfile>" + "\n";

		return return_message;
	}

	/**
	 * These string setters store the value as is, with no default or check. A later setter call
	 * replaces an earlier one.
	 */
	public void setVendor(String value)
	{	
		vendor = value;
	}
	
	public void setModel(String value)
	{	
		model = value;
	}

	public void setUAProfURL(String value)
	{	
		UAProfURL = value;
	}

	/**
	 * Text is converted through CapableInfo.setCapableInfo(String), so "no" becomes No and unknown
	 * words reset the flag to NotDescribed.
	 */
	public void setColorCapable(String value)
	{	
		colorCapable.setCapableInfo(value);
	}
	
	public void setScreenSize(String value)
	{	
		screenSize = value;
	}

	public void setImageCapable(String value)
	{	
		imageCapable.setCapableInfo(value);
	}

	public void setKeyboard(String value)
	{	
		keyboard = value;
	}
	
	public void setScreenSizeChar(String value)
	{	
		screenSizeChar = value;
	}

	public void setSoundOutputCapable(String value)
	{	
		soundOutputCapable.setCapableInfo(value);
	}
	
	public void setTextInputCapable(String value)
	{	
		textInputCapable.setCapableInfo(value);
	}

	public void setVoiceInputCapable(String value)
	{	
		voiceInputCapable.setCapableInfo(value);
	}
	
	public String getVendor()
	{	
		return(vendor);
	}
	
	public String getModel()
	{	
		return(model);
	}

	public String getUAProfURL()
	{	
		return(UAProfURL);
	}

	/**
	 * Capability getters return the word form, not the numeric constant. For example, a flag set
	 * to Yes returns "Yes".
	 */
	public String getColorCapable()
	{	
		return(colorCapable.toString());
	}
	
	public String getScreenSize()
	{	
		return(screenSize);
	}

	public String getImageCapable()
	{	
		return(imageCapable.toString());
	}
	
	public String getKeyboard()
	{	
		return(keyboard);
	}
	
	public String getScreenSizeChar()
	{	
		return(screenSizeChar);
	}
	
	public String getSoundOutputCapable()
	{	
		return(soundOutputCapable.toString());
	}
	
	public String getTextInputCapable()
	{	
		return(textInputCapable.toString());
	}
	
	public String getVoiceInputCapable()
	{	
		return(voiceInputCapable.toString());
	}

}
