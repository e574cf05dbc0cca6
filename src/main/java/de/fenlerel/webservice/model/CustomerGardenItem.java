/*
 * Holds rating data parsed after the BaseItem fields: average rating, description, rating count,
 * the reader's own rating and the date of the last rating. The ratings and the date have setters,
 * so they can change after construction while the description cannot. The constructor throws
 * ParseException when the LastRated text does not fit the date pattern.
 */
package de.fenlerel.webservice.model;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CustomerGardenItem extends BaseItem {

	private static final long serialVersionUID = -4570581582451085861L;

	/**
	 * Boxed types let a missing property stay null, which keeps it distinct from a present value
	 * of zero.
	 */
	private Double avgRating = null;
	private String description = null;
	private Integer ratingCount = null;
	private Integer myRating = null;
	private Date lastRated = null;

	public CustomerGardenItem(SoapObject soap) throws IOException, ParseException {
		super(soap);
		parseSoapObject(soap);
	}

	@SuppressLint("SimpleDateFormat")
	private void parseSoapObject(SoapObject soap) throws ParseException {
		try {
			SoapPrimitive soapAvgRating = (SoapPrimitive) soap.getProperty("AvgRating");
			if (soapAvgRating != null) {
				avgRating = Double.valueOf(soapAvgRating.toString());
			}
		} catch (ClassCastException ex) {
			avgRating = 0D;
		}

		try {
			SoapPrimitive soapdescription = (SoapPrimitive) soap.getProperty("Description");
			if (soapdescription != null) {
				description = soapdescription.toString();
			}
		} catch (ClassCastException ex) {
			description = "";
		}

		try {
			SoapPrimitive soapRatingCount = (SoapPrimitive) soap.getProperty("RatingCount");
			if (soapRatingCount != null) {
				ratingCount = Integer.valueOf(soapRatingCount.toString());
			}
		} catch (ClassCastException ex) {
			ratingCount = 0;
		}

		try {
			SoapPrimitive soapMyRating = (SoapPrimitive) soap.getProperty("MyRating");
			if (soapMyRating != null) {
				myRating = Integer.valueOf(soapMyRating.toString());
			}
		} catch (ClassCastException ex) {
			myRating = 0;
		}

		try {
			SoapPrimitive soapLastRated = (SoapPrimitive) soap.getProperty("LastRated");
			if (soapLastRated != null) {
				// Only the part before the first "T" is kept, so text shaped "yyyy-MM-ddTHH:mm:ss"
				// is cut to its date and the time of day is dropped. Text with no "T" is used
				// whole.
				String string = soapLastRated.toString().split("T")[0];
				// SimpleDateFormat is not thread-safe, so a fresh instance is created on each
				// call. The lint suppression above covers building it without an explicit Locale.
				// The resulting Date is midnight in the default time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				lastRated = sdf.parse(string);
			}
		} catch (ClassCastException ex) {
			// A LastRated that is not a primitive is replaced with the current time. Text that
			// does not parse raises ParseException out of the constructor.
			lastRated = Calendar.getInstance().getTime();
		}
	}

	public Double getAvgRating() {
		return avgRating;
	}

	public String getDescription() {
		return description;
	}

	public Integer getRatingCount() {
		return ratingCount;
	}

	public Integer getMyRating() {
		return myRating;
	}

	public Date getLastRated() {
		return lastRated;
	}

	public void setAvgRating(Double avgRating) {
		this.avgRating = avgRating;
	}

	public void setRatingCount(Integer ratingCount) {
		this.ratingCount = ratingCount;
	}

	public void setMyRating(Integer myRating) {
		this.myRating = myRating;
	}

	public void setLastRated(Date lastRated) {
		this.lastRated = lastRated;
	}

}
