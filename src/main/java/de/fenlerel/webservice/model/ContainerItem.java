/*
 * Holds up to three optional parts of one SoapObject: a main picture, a journalistic contribution
 * and a leaflet. Each part is built only when its property is present. The class does not extend
 * BaseItem, so it has no id. The has methods report which parts exist, and the getters return null
 * for the rest.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class ContainerItem implements Serializable {

	private static final long serialVersionUID = 7405796598346887544L;

	private JournalisticContributionItem mJournalisticContribution;
	private LeafletItem mLeaflet;
	private MainPicture mainPicture = null;

	public ContainerItem(SoapObject soap) throws IOException {
		parseSoapObject(soap);
	}

	private void parseSoapObject(SoapObject soap) throws IOException {
		if (soap == null) {
			return;
		}

		// Properties are fetched as Object and cast only after the null check. A present value
		// that is not a SoapObject still raises ClassCastException from the cast.
		Object soapMainPicture = soap.getProperty("MainPicture");
		if (soapMainPicture != null) {
			mainPicture = new MainPicture((SoapObject) soapMainPicture);
		}

		Object soapJournalisticContribution = soap.getProperty("JournalisticsContribution");
		if (soapJournalisticContribution != null) {
			mJournalisticContribution = new JournalisticContributionItem(
					(SoapObject) soapJournalisticContribution);
		}

		Object soapLeaflet = soap.getProperty("Leaflet");
		if (soapLeaflet != null) {
			mLeaflet = new LeafletItem((SoapObject) soapLeaflet);
		}
	}

	public MainPicture getMainPicture() {
		return mainPicture;
	}

	/**
	 * Returns true only when the property was present at parse time, since nothing here sets the
	 * field later.
	 */
	public boolean hasJournalisticsContribution() {
		return mJournalisticContribution != null;
	}

	public boolean hasLeaflet() {
		return mLeaflet != null;
	}

	public JournalisticContributionItem getJournalisticContribution() {
		return mJournalisticContribution;
	}

	public LeafletItem getLeaflet() {
		return mLeaflet;
	}

}
