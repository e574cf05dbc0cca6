/*
 * Parses one care record from SOAP: a calendar day, the IDs of plants to water and to fertilize,
 * and a preferred flag. Fields absent from the response stay null. A wrongly typed Date or
 * Preferred falls back to the current time or to false.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantCare implements Serializable {
	private static final long serialVersionUID = -2792558068264918474L;

	private Date date = null;
	private List<Long> waterPlants = null;
	private List<Long> fertilizePlants = null;
	private Boolean preferred = null;

	public PlantCare(SoapObject soapObject) throws IOException, ParseException {
		parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) throws IOException,
			ParseException {
		if (soapObject == null)
			return;

		try {
			SoapPrimitive date = (SoapPrimitive) soapObject
					.getProperty("Date");
			if (date != null) {
				String str = date.toString();
				// Only the text before T is parsed, so a value shaped like
				// yyyy-MM-ddThh:mm:ss+hh:mm becomes midnight of that day in the default time zone;
				// the yy pattern still reads a four-digit year as written, since SimpleDateFormat
				// takes longer year text literally.
				str = str.split("T")[0]; //remove time + timezone
				
				// Text that does not match the pattern throws ParseException, which the
				// constructor passes on.
				this.date = new SimpleDateFormat("yy-MM-dd", Locale.GERMAN)
						.parse(str);
			}
		} catch (ClassCastException e) {
			this.date = Calendar.getInstance().getTime();
		}

		SoapObject soapWaterPlants = (SoapObject) soapObject
				.getProperty("WaterPlants");
		// The list is created only when WaterPlants exists, so getWaterPlants returns null rather
		// than an empty list when it is absent; each child's text must be a decimal number or
		// Long.valueOf throws.
		if (soapWaterPlants != null) {
			this.waterPlants = new ArrayList<Long>();
			for (int i = 0; i < soapWaterPlants.getPropertyCount(); i++) {
				Long val = Long.valueOf(soapWaterPlants.getProperty(i)
						.toString());
				this.waterPlants.add(val);
			}
		}

		SoapObject soapFertilizePlants = (SoapObject) soapObject
				.getProperty("FertilizePlants");
		// Same rule as for WaterPlants: absent means null, present means one Long per child, in
		// order.
		if (soapFertilizePlants != null) {
			this.fertilizePlants = new ArrayList<Long>();
			for (int i = 0; i < soapFertilizePlants.getPropertyCount(); i++) {
				Long val = Long.valueOf(soapFertilizePlants.getProperty(i)
						.toString());
				this.fertilizePlants.add(val);
			}
		}

		try {
			SoapPrimitive preffered = (SoapPrimitive) soapObject
					.getProperty("Preferred");
			if (preffered != null) {
				this.preferred = Boolean.parseBoolean(preffered.toString());
			}
		} catch (ClassCastException e) {
			this.preferred = false;
		}
	}

	public Date getDate() {
		return this.date;
	}

	public List<Long> getFertilizePlants() {
		return this.fertilizePlants;
	}

	public List<Long> getWaterPlants() {
		return this.waterPlants;
	}

	public boolean isPreferred() {
		return this.preferred;
	}
}
