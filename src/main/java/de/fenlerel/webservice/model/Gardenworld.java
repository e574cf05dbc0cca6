/*
 * Extends GardenworldItem with two lists read from nested SoapObjects: paragraphs found under
 * JournalisticContribution/Paragraphs, and pictures under SamplePictures. The base parses run
 * first, so the ID, titles and main picture are set before these lists are built. A list stays
 * null when its container property is missing and is empty when the container has no children.
 * Callers must therefore tell null and empty apart.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class Gardenworld extends GardenworldItem implements Serializable {
	
	private static final long serialVersionUID = 1515322025791754715L;
	
	private List<SamplePictureItem> samplePictureItems = null;
	private List<GardenworldJournalisticContributionParagraph> paragraphs = null;
	
	public Gardenworld(SoapObject soap) throws IOException {
		super(soap);
		parseSoapObject(soap);	
	}	
	
	
	private void parseSoapObject(SoapObject soap) throws IOException {
		// One counter serves both loops, and each loop resets it to 0.
		int i = 0;
		SoapObject soapJournalisticContribution = (SoapObject)soap.getProperty("JournalisticContribution");
		if(soapJournalisticContribution != null) {
			SoapObject soapParagraphs = (SoapObject)soapJournalisticContribution.getProperty("Paragraphs");
			if(soapParagraphs != null){
				paragraphs = new ArrayList<GardenworldJournalisticContributionParagraph>();
				// Children are read by index in the order the response gives them and are not
				// sorted by position. Null children are skipped, so the list can be shorter than
				// getPropertyCount.
				for(i = 0; i < soapParagraphs.getPropertyCount(); i++){
					SoapObject soapParagraph = (SoapObject)soapParagraphs.getProperty(i);
					if(soapParagraph != null) {
						paragraphs.add(new GardenworldJournalisticContributionParagraph(soapParagraph));
					}
				}
			}
		}
				
		// Every child must be a SoapObject. A primitive child raises ClassCastException out of the
		// constructor.
		SoapObject soapPictureItems = (SoapObject)soap.getProperty("SamplePictures");
		if(soapPictureItems != null) {
			samplePictureItems = new ArrayList<SamplePictureItem>();
			for (i = 0; i < soapPictureItems.getPropertyCount(); i++) {
				SoapObject soapPictureItem = (SoapObject)soapPictureItems.getProperty(i);
				if(soapPictureItem != null)
					samplePictureItems.add(new SamplePictureItem(soapPictureItem));
			}
		}
	}

	public List<SamplePictureItem> getSamplePictures() {
		return samplePictureItems;
	}	
	
	public List<GardenworldJournalisticContributionParagraph> getParagraphs() {
		return paragraphs;
	}
}
