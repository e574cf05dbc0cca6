/*
 * Parses one paragraph of a care instruction: an ID, an optional picture, attached file text, a
 * title and text, three formatting flags (bold, html, italic) and a position. Each value is read
 * on its own, so a value of the wrong type resets only that field to its fallback and the others
 * still parse.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantInstructionParagraph {

	private long id;

	private MainPicture mainPicture = null;

	private boolean bold = false;

	private FileText fileText = null;

	private String title = null;

	private boolean html = false;

	private boolean italic = false;

	/**
	 * Has three possible states: -1 when the response has no Position value, Integer.MAX_VALUE
	 * when the value is not a primitive, and the parsed number otherwise.
	 */
	private int position;

	private String text = null;

	public PlantInstructionParagraph(SoapObject soapObject) throws IOException {
		this.parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) throws IOException {
		// Set before any parsing so that a null Position lookup leaves -1, which callers can tell
		// apart from a parsed 0.
		position = -1;

		try {
			SoapPrimitive xId = (SoapPrimitive) soapObject.getProperty("ID");
			if (xId != null) {
				id = Long.parseLong(xId.toString());
			}
		} catch (ClassCastException e) {
			// Long.MAX_VALUE marks a non-primitive ID, while a null lookup leaves 0.
			id = Long.MAX_VALUE;
		}

		SoapObject xMainPicture = (SoapObject) soapObject
				.getProperty("MainPicture");
		if (xMainPicture != null) {
			mainPicture = new MainPicture(xMainPicture);
		}

		try {
			SoapPrimitive xBold = (SoapPrimitive) soapObject.getProperty("Bold");
			if (xBold != null) {
				bold = Boolean.parseBoolean(xBold.toString());
			}
		} catch (ClassCastException e) {
			bold = false;
		}

		try {
			SoapPrimitive xFileText = (SoapPrimitive) soapObject
					.getProperty("FileText");
			if (xFileText != null) {
				// FileText is built from the primitive itself. A non-primitive value leaves the
				// field null.
				fileText = new FileText(xFileText);
			}
		} catch (ClassCastException e) {
			fileText = null;
		}

		try {
			SoapPrimitive xTitle = (SoapPrimitive) soapObject.getProperty("Title");
			if (xTitle != null) {
				title = xTitle.toString();
			}
		} catch (ClassCastException e) {
			title = "";
		}

		try {
			SoapPrimitive xHtml = (SoapPrimitive) soapObject.getProperty("Html");
			if (xHtml != null) {
				html = Boolean.parseBoolean(xHtml.toString());
			}
		} catch (ClassCastException e) {
			html = false;
		}

		try {
			SoapPrimitive xItalic = (SoapPrimitive) soapObject
					.getProperty("Italic");
			if (xItalic != null) {
				italic = Boolean.parseBoolean(xItalic.toString());
			}
		} catch (ClassCastException e) {
			italic = false;
		}

		try {
			SoapPrimitive xPosition = (SoapPrimitive) soapObject.getProperty("Position");
			if (xPosition != null) {
				position = Integer.parseInt(xPosition.toString());
			}
		} catch (ClassCastException e) {
			position = Integer.MAX_VALUE;
		}

		try {
			SoapPrimitive xText = (SoapPrimitive) soapObject.getProperty("Text");
			if (xText != null) {
				text = xText.toString();
			}
		} catch (ClassCastException e) {
			text = "";
		}

	}

	/**
	 * @return the id
	 */
	public Long getId() {
		// Boxes the stored long, so the result is never null; when no ID was read it is 0.
		return id;
	}

	/**
	 * @return the mainPicture
	 */
	public MainPicture getMainPicture() {
		return mainPicture;
	}

	/**
	 * @return the bold
	 */
	public boolean isBold() {
		return bold;
	}

	/**
	 * @return the fileText
	 */
	public FileText getFileText() {
		return fileText;
	}

	/**
	 * @return the html
	 */
	public boolean isHtml() {
		return html;
	}

	/**
	 * @return the italic
	 */
	public boolean isItalic() {
		return italic;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
}
