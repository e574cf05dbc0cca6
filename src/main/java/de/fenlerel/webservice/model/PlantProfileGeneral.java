/*
 * Extends a plant search item with a plant's full profile: flags showing which kinds of linked
 * content exist, a description, a key value and a list of profile fields. The constructor lets
 * PlantSearchItem parse its part, and then parseSoapObject reads the rest from the same object.
 * The flags come from a nested ContentReferences object and are exposed through the
 * IMenuContentReferences getters. Each flag is guarded separately, so one unreadable entry resets
 * only that flag to false.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantProfileGeneral extends PlantSearchItem implements
		IMenuContentReferences {

	private static final transient long serialVersionUID = 3932577527317470662L;

	/**
	 * Integer.MAX_VALUE when KeyValue is not a primitive, 0 when the lookup gives null, and the
	 * parsed number otherwise.
	 */
	private int mKeyValue;

	/**
	 * The fifteen has* flags are transient, so Java serialization skips them and a deserialized
	 * instance reports each of them as false.
	 */
	private transient boolean hasBlogs = false;
	private transient boolean hasDecoIdeas = false;
	private transient boolean hasGardenIdeas = false;
	private transient boolean hasGardenPractice = false;
	private transient boolean hasPlantCareInstructions = false;
	private transient boolean hasPlantPartners = false;
	private transient boolean hasPlantDoctorReports = false;
	private transient boolean hasPlants = false;
	private transient boolean hasProducts = false;
	private transient boolean hasProjects = false;
	private transient boolean hasPromotions = false;
	private transient boolean hasRecipes = false;
	private transient boolean hasSeasonalTipps = false;
	private transient boolean hasSimilarPlants = false;
	private transient boolean hasVideos = false;

	/**
	 * Null when the response has no Fields container; otherwise it holds the non-null children in
	 * response order.
	 */
	private List<Field> mFields = null;

	/**
	 * Holds the string form of the DescriptionText SOAP object, not the value of a primitive.
	 */
	private String description = null;

	public PlantProfileGeneral(SoapObject soapObject) throws IOException {
		// PlantSearchItem parses its fields first. The flags and fields below are filled only
		// after it returns.
		super(soapObject);
		this.parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) throws IOException {

		SoapObject xContentReferences = (SoapObject) soapObject
				.getProperty("ContentReferences");

		// Without a ContentReferences object, every flag keeps its false default.
		if (xContentReferences != null) {

			// Each block catches every Exception, not only failed casts, so a broken lookup or a
			// bad value gives false instead of stopping the whole parse.
			try {
				SoapPrimitive xHasBlogs = (SoapPrimitive) xContentReferences
						.getProperty("HasBlogs");
				if (xHasBlogs != null) {
					// parseBoolean ignores case and returns true only for the text true: TRUE
					// gives true, while 1 or yes give false.
					hasBlogs = Boolean.parseBoolean(xHasBlogs.toString());
				}
			} catch (Exception e) {
				hasBlogs = false;
			}

			try {
				SoapPrimitive xHasDecoIdeas = (SoapPrimitive) xContentReferences
						.getProperty("HasDecoIdeas");
				if (xHasDecoIdeas != null) {
					hasDecoIdeas = Boolean.parseBoolean(xHasDecoIdeas
							.toString());
				}
			} catch (Exception e) {
				hasDecoIdeas = false;
			}

			try {
				SoapPrimitive xHasGardenIdeas = (SoapPrimitive) xContentReferences
						.getProperty("HasGardenIdeas");
				if (xHasGardenIdeas != null) {
					hasGardenIdeas = Boolean.parseBoolean(xHasGardenIdeas
							.toString());
				}
			} catch (Exception e) {
				hasGardenIdeas = false;
			}

			try {
				SoapPrimitive xHasGardenPractice = (SoapPrimitive) xContentReferences
						.getProperty("HasGardenPractice");
				if (xHasGardenPractice != null) {
					hasGardenPractice = Boolean.parseBoolean(xHasGardenPractice
							.toString());
				}
			} catch (Exception e) {
				hasGardenPractice = false;
			}

			try {
				SoapPrimitive xHasPlantCareInstructions = (SoapPrimitive) xContentReferences
						.getProperty("HasPlantCareInstructions");
				if (xHasPlantCareInstructions != null) {
					hasPlantCareInstructions = Boolean
							.parseBoolean(xHasPlantCareInstructions.toString());
				}
			} catch (Exception e) {
				hasPlantCareInstructions = false;
			}

			try {
				SoapPrimitive xHasPlantPartners = (SoapPrimitive) xContentReferences
						.getProperty("HasPlantPartners");
				if (xHasPlantPartners != null) {
					hasPlantPartners = Boolean.parseBoolean(xHasPlantPartners
							.toString());
				}
			} catch (Exception e) {
				hasPlantPartners = false;
			}

			try {
				// The key is spelled HasPlantdoctorReports with a lower-case d, while the field
				// uses DoctorReports. The lookup needs the exact key text.
				SoapPrimitive xHasPlantdoctorReports = (SoapPrimitive) xContentReferences
						.getProperty("HasPlantdoctorReports");
				if (xHasPlantdoctorReports != null) {
					hasPlantDoctorReports = Boolean
							.parseBoolean(xHasPlantdoctorReports.toString());
				}
			} catch (Exception e) {
				hasPlantDoctorReports = false;
			}

			try {
				SoapPrimitive xHasPlants = (SoapPrimitive) xContentReferences
						.getProperty("HasPlants");
				if (xHasPlants != null) {
					hasPlants = Boolean.parseBoolean(xHasPlants.toString());
				}
			} catch (Exception e) {
				hasPlants = false;
			}

			try {
				SoapPrimitive xHasProducts = (SoapPrimitive) xContentReferences
						.getProperty("HasProducts");
				if (xHasProducts != null) {
					hasProducts = Boolean.parseBoolean(xHasProducts.toString());
				}
			} catch (Exception e) {
				hasProducts = false;
			}

			try {
				SoapPrimitive xHasProjects = (SoapPrimitive) xContentReferences
						.getProperty("HasProjects");
				if (xHasProjects != null) {
					hasProjects = Boolean.parseBoolean(xHasProjects.toString());
				}
			} catch (Exception e) {
				hasProjects = false;
			}

			try {
				SoapPrimitive xHasPromotions = (SoapPrimitive) xContentReferences
						.getProperty("HasPromotions");
				if (xHasPromotions != null) {
					hasPromotions = Boolean.parseBoolean(xHasPromotions
							.toString());
				}
			} catch (Exception e) {
				hasPromotions = false;
			}

			try {
				SoapPrimitive xHasRecipes = (SoapPrimitive) xContentReferences
						.getProperty("HasRecipes");
				if (xHasRecipes != null) {
					hasRecipes = Boolean.parseBoolean(xHasRecipes.toString());
				}
			} catch (Exception e) {
				hasRecipes = false;
			}

			try {
				SoapPrimitive xHasSeasonalTipps = (SoapPrimitive) xContentReferences
						.getProperty("HasSeasonalTipps");
				if (xHasSeasonalTipps != null) {
					hasSeasonalTipps = Boolean.parseBoolean(xHasSeasonalTipps
							.toString());
				}
			} catch (Exception e) {
				hasSeasonalTipps = false;
			}

			try {
				SoapPrimitive xHasSimilarPlants = (SoapPrimitive) xContentReferences
						.getProperty("HasSimilarPlants");
				if (xHasSimilarPlants != null) {
					hasSimilarPlants = Boolean.parseBoolean(xHasSimilarPlants
							.toString());
				}
			} catch (Exception e) {
				hasSimilarPlants = false;
			}

			try {
				SoapPrimitive xHasVideos = (SoapPrimitive) xContentReferences
						.getProperty("HasVideos");
				if (xHasVideos != null) {
					hasVideos = Boolean.parseBoolean(xHasVideos.toString());
				}
			} catch (Exception e) {
				hasVideos = false;
			}
		}

		// Unlike the other values, this one is cast to SoapObject and stored through toString, so
		// the description is that object's string form.
		SoapObject xDescriptionText = (SoapObject) soapObject
				.getProperty("DescriptionText");
		if (xDescriptionText != null) {
			description = xDescriptionText.toString();
		}

		// Only ClassCastException is handled here. Integer.valueOf on text such as abc throws
		// NumberFormatException out of the constructor.
		try {
			SoapPrimitive xKeyValue = (SoapPrimitive) soapObject
					.getProperty("KeyValue");

			if (xKeyValue != null) {
				mKeyValue = Integer.valueOf(xKeyValue.toString());
			}
		} catch (ClassCastException e) {
			mKeyValue = Integer.MAX_VALUE;
		}

		SoapObject xFields = (SoapObject) soapObject.getProperty("Fields");
		if (xFields != null) {
			mFields = new ArrayList<Field>();
			// Walks the children in order and skips null ones, so the list can be shorter than the
			// property count: five children with one null give four fields.
			for (int i = 0; i < xFields.getPropertyCount(); i++) {
				SoapObject xField = (SoapObject) xFields.getProperty(i);
				if (xField != null) {
					mFields.add(new Field(xField));
				}
			}
		}
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the keyValue
	 */
	public int getKeyValue() {
		// Returns the value as parsed, including the Integer.MAX_VALUE and 0 fallbacks.
		return mKeyValue;
	}

	/**
	 * @return the plantProfileFields
	 */
	public List<Field> getFields() {
		// Returns the stored list itself, so changes a caller makes to it also change this object.
		return mFields;
	}

	/**
	 * @return the hasBlogs
	 */
	@Override
	public boolean isHasBlogs() {
		// The has* getters implement IMenuContentReferences and return only the flags parsed from
		// ContentReferences.
		return hasBlogs;
	}

	/**
	 * @return the hasDecoIdeas
	 */
	@Override
	public boolean isHasDecoIdeas() {
		return hasDecoIdeas;
	}

	/**
	 * @return the hasGardenIdeas
	 */
	@Override
	public boolean isHasGardenIdeas() {
		return hasGardenIdeas;
	}

	/**
	 * @return the hasGardenPractice
	 */
	@Override
	public boolean isHasGardenPractice() {
		return hasGardenPractice;
	}

	/**
	 * @return the hasPlantCareInstructions
	 */
	@Override
	public boolean isHasPlantCareInstructions() {
		return hasPlantCareInstructions;
	}

	/**
	 * @return the hasPlantPartners
	 */
	@Override
	public boolean isHasPlantPartners() {
		return hasPlantPartners;
	}

	/**
	 * @return the hasPlantDoctorReports
	 */
	@Override
	public boolean isHasPlantDoctorReports() {
		return hasPlantDoctorReports;
	}

	/**
	 * @return the hasPlants
	 */
	@Override
	public boolean isHasPlants() {
		return hasPlants;
	}

	/**
	 * @return the hasProducts
	 */
	@Override
	public boolean isHasProducts() {
		return hasProducts;
	}

	/**
	 * @return the hasProjects
	 */
	@Override
	public boolean isHasProjects() {
		return hasProjects;
	}

	/**
	 * @return the hasPromotions
	 */
	@Override
	public boolean isHasPromotions() {
		return hasPromotions;
	}

	/**
	 * @return the hasRecipes
	 */
	@Override
	public boolean isHasRecipes() {
		return hasRecipes;
	}

	/**
	 * @return the hasSeasonalTipps
	 */
	@Override
	public boolean isHasSeasonalTipps() {
		return hasSeasonalTipps;
	}

	/**
	 * @return the hasSimilarPlants
	 */
	@Override
	public boolean isHasSimilarPlants() {
		return hasSimilarPlants;
	}

	/**
	 * @return the hasVideos
	 */
	@Override
	public boolean isHasVideos() {
		return hasVideos;
	}

}
