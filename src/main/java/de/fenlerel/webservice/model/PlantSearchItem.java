/*
 * Builds a read-only plant record for search results from a ksoap2 SoapObject. The constructor
 * reads each named property in a fixed sequence and exposes the values only through getters. Most
 * scalar properties are fetched with getProperty, cast to SoapPrimitive and parsed from their text
 * form. In most blocks, a value that is not a primitive is caught as ClassCastException and
 * replaced by a fallback, while a null value leaves the field's initial value; the nested
 * MainPicture and Pictos values go to their own constructors. Only id, plantId, mainPicture,
 * nameBotanic and nameTranslation are non-transient, so Java serialization carries just those five
 * and every other field comes back as zero, false or null.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Plant from plant search
 *
 */
public class PlantSearchItem implements Serializable {
	
	/**
	 * Being static, the transient modifier has no effect here; serialization still uses this as
	 * the stream version, and changing it makes previously written instances fail with
	 * InvalidClassException when read back.
	 */
	private static final transient long serialVersionUID = 5567840018186913204L;
	
	/**
	 * Transient, like most fields here: after deserialization it holds 0, because neither the
	 * constructor nor parseSoapObject runs on that path.
	 */
	private transient short annualGrowthFrom;
	private transient short annualGrowthTo;
	private transient short bloomingTimeFrom;
	private transient short bloomingTimeTo;
	/**
	 * The false and null initializers equal Java's defaults, so a field whose property was null in
	 * the response holds the same value as it would after deserialization.
	 */
	private transient boolean climbingPlant = false;
	private transient boolean cone = false;
	private transient String cultivarGroup = null;
	private transient short dataStatus;
	private transient boolean eatable = false;
	private transient boolean groundHumidityDry  = false;
	private transient boolean groundHumidityFresh = false;
	private transient boolean groundHumidityVeryDry = false;
	private transient boolean groundHumidityVeryWet = false;
	private transient boolean groundHumidityWet = false;
	
	/**
	 * Group flags, each read from a "Group..." property of the same name, except
	 * groupAnnualBienial, whose property is "GroupAnnual_Bienial".
	 */
	private transient boolean groupAnnualBienial = false;
	private transient boolean groupBamboo = false;
	private transient boolean groupBerry = false;
	private transient boolean groupBogPlant = false;
	private transient boolean groupBulbousTuber = false;
	private transient boolean groupClimbingPlant = false;
	private transient boolean groupConifer = false;
	private transient boolean groupCutFlower = false;
	private transient boolean groupDeciduousWoodyPlant = false;
	private transient boolean groupDryPlant = false;
	private transient boolean groupFern = false;
	private transient boolean groupFlowerMix = false;
	private transient boolean groupFootPlant = false;
	private transient boolean groupFruit = false;
	private transient boolean groupGrass = false;
	private transient boolean groupGreenManure = false;
	private transient boolean groupGroundCover = false;
	private transient boolean groupHealingGift = false;
	private transient boolean groupHerb = false;
	private transient boolean groupHerbSpice = false;
	private transient boolean groupInsideBuckets = false;
	private transient boolean groupInteriorBloom = false;
	private transient boolean groupInteriorGreen = false;
	private transient boolean groupMediterranean = false;
	private transient boolean groupOrnamentalEvergreenShrubs = false;
	private transient boolean groupParkwayTree = false;
	private transient boolean groupRhododendron = false;
	private transient boolean groupRose = false;
	private transient boolean groupShrub = false;
	private transient boolean groupVegetable = false;
	private transient boolean groupWaterPlant = false;
	private transient boolean groupWoodyPlantsForm = false;
	
	private transient short growth;
	private transient short harvestTimeFrom;
	private transient short harvestTimeTo;
	private transient int heightFrom;
	private transient int heightTo;
	/**
	 * Serialized, unlike the fields around it. Stays 0 if the "ID" value is null and becomes
	 * Long.MAX_VALUE if the value is not a SoapPrimitive.
	 */
	private long id;
	private transient boolean locationHalfShadowed = false;
	private transient boolean locationHalfShadowedShadowed = false;
	private transient boolean locationShadowed = false;
	private transient boolean locationSunny = false;
	private transient boolean locationSunnyHalfShadowed = false;
	/**
	 * Serialized, so writing this object also writes the MainPicture it references. After a
	 * non-null SoapObject is parsed this is never null, because a null "MainPicture" value falls
	 * back to the no-argument MainPicture constructor.
	 */
	private MainPicture mainPicture  = null;
	private transient short maturationTimeFrom;
	private transient short maturationTimeTo;
	private String nameBotanic  = null;
	private String nameTranslation  = null;
	/**
	 * Unlike mainPicture, this stays null when the "Pictos" value is null. Being transient, it is
	 * null again after deserialization.
	 */
	private transient Pictos pictos  = null;
	/**
	 * Parsed from "PlantID" with the same rules as id: 0 when the value is null, Long.MAX_VALUE
	 * when it is not a primitive.
	 */
	private long plantId;
	private transient int pruning;
	private transient boolean rizomsperreRequired = false;
	private transient int widthFrom;
	private transient int widthTo;

	
	
	/**
	 * Constructor 
	 * @param soapObject the SoapObject to read the values from
	 * @throws IOException 
	 */
	public PlantSearchItem(SoapObject soapObject) throws IOException {
		// All state is set here in one pass, and there are no setters, so an instance never
		// changes after construction. Exceptions not caught in parseSoapObject, such as
		// NumberFormatException, leave the caller without an instance.
		parseSoapObject(soapObject);
	}
	
	
	/**
	 * Populates the currently created object with the values from the given SoapObject object
	 * @param object the SoapObject to read the values from
	 * @throws IOException 
	 */
	private void parseSoapObject(SoapObject object) throws IOException {
		// A null SoapObject skips every block, leaving all numbers 0, all flags false and all
		// references, mainPicture included, null.
		if (object != null) {
			
			try {
				// Pattern used by most blocks below: a null value keeps the field's initial value,
				// a non-SoapPrimitive value triggers ClassCastException and the catch writes a
				// fallback, and only text that fails to parse escapes the method.
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("AnnualGrowthFrom");
				if (sp != null) {
					// Short.valueOf parses the text and the result is unboxed. Text that is not
					// numeric or lies outside -32768..32767, for example "40000", throws
					// NumberFormatException.
					annualGrowthFrom = Short.valueOf(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				annualGrowthFrom = 0;
			}			
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("AnnualGrowthTo");
				if (sp != null) {
					annualGrowthTo = Short.valueOf(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				annualGrowthTo = 0;
			}
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("BloomingTimeFrom");
				if (sp != null) {
					bloomingTimeFrom = Short.valueOf(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				bloomingTimeFrom = 0;
			}
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("BloomingTimeTo");
				if (sp != null) {
					bloomingTimeTo = Short.valueOf(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				bloomingTimeTo = 0;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("ClimbingPlant");
				if (sp != null) {
					// Boolean.parseBoolean yields true only for "true" in any letter case. "True"
					// gives true, while "1" or "yes" give false without an error.
					climbingPlant = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				climbingPlant = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("Cone");
				if (sp != null) {
					cone = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				cone = false;
			}
			// String
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("CultivarGroup");
				if (sp != null) {
					// The two defaults differ: a null value leaves cultivarGroup null, while a
					// non-primitive value sets it to "", so callers of getCultivarGroup can see
					// either.
					cultivarGroup = sp.toString();
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				cultivarGroup = "";
			}
			// int / ShortInt
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("DataStatus");
				if (sp != null) {
					// parseShort behaves like Short.valueOf above: "3" becomes 3, and anything
					// outside the short range throws.
					dataStatus = Short.parseShort(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				dataStatus = 0;
			}	
			
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("Eatable");
				if (sp != null) {
					eatable = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				eatable = false;
			}
			// Boolean				
			try {
				// The five ground-humidity flags are read independently; nothing here prevents
				// several from being true at once or all from being false.
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroundHumidityDry");
				if (sp != null) {
					groundHumidityDry = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groundHumidityDry = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroundHumidityFresh");
				if (sp != null) {
					groundHumidityFresh = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groundHumidityFresh = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroundHumidityVeryDry");
				if (sp != null) {
					groundHumidityVeryDry = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groundHumidityVeryDry = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroundHumidityVeryWet");
				if (sp != null) {
					groundHumidityVeryWet = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groundHumidityVeryWet = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroundHumidityWet");
				if (sp != null) {
					groundHumidityWet = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groundHumidityWet = false;
			}
			
			// Boolean				
			try {
				// The property name contains an underscore that the field name drops, so the
				// string must stay "GroupAnnual_Bienial" to match the response.
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupAnnual_Bienial");
				if (sp != null) {
					groupAnnualBienial = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupAnnualBienial = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupBamboo");
				if (sp != null) {
					groupBamboo = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupBamboo = false;
			}
			
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupBerry");
				if (sp != null) {
					groupBerry = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupBerry = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupBogPlant");
				if (sp != null) {
					groupBogPlant = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupBogPlant = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupBulbousTuber");
				if (sp != null) {
					groupBulbousTuber = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupBulbousTuber = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupClimbingPlant");
				if (sp != null) {
					groupClimbingPlant = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupClimbingPlant = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupConifer");
				if (sp != null) {
					groupConifer = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupConifer = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupCutFlower");
				if (sp != null) {
					groupCutFlower = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupCutFlower = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupDeciduousWoodyPlant");
				if (sp != null) {
					groupDeciduousWoodyPlant = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupDeciduousWoodyPlant = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupDryPlant");
				if (sp != null) {
					groupDryPlant = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupDryPlant = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupFern");
				if (sp != null) {
					groupFern = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupFern = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupFlowerMix");
				if (sp != null) {
					groupFlowerMix = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupFlowerMix = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupFootPlant");
				if (sp != null) {
					groupFootPlant = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupFootPlant = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupFruit");
				if (sp != null) {
					groupFruit = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupFruit = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupGrass");
				if (sp != null) {
					groupGrass = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupGrass = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupGreenManure");
				if (sp != null) {
					groupGreenManure = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupGreenManure = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupGroundCover");
				if (sp != null) {
					groupGroundCover = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupGroundCover = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupHealingGift");
				if (sp != null) {
					groupHealingGift = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupHealingGift = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupHerb");
				if (sp != null) {
					groupHerb = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupHerb = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupHerbSpice");
				if (sp != null) {
					groupHerbSpice = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupHerbSpice = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupInsideBuckets");
				if (sp != null) {
					groupInsideBuckets = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupInsideBuckets = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupInteriorBloom");
				if (sp != null) {
					groupInteriorBloom = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupInteriorBloom = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupInteriorGreen");
				if (sp != null) {
					groupInteriorGreen = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupInteriorGreen = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupMediterranean");
				if (sp != null) {
					groupMediterranean = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupMediterranean = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupOrnamentalEvergreenShrubs");
				if (sp != null) {
					groupOrnamentalEvergreenShrubs = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupOrnamentalEvergreenShrubs = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupParkwayTree");
				if (sp != null) {
					groupParkwayTree = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupParkwayTree = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupRhododendron");
				if (sp != null) {
					groupRhododendron = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupRhododendron = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupRose");
				if (sp != null) {
					groupRose = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupRose = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupShrub");
				if (sp != null) {
					groupShrub = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupShrub = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupVegetable");
				if (sp != null) {
					groupVegetable = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupVegetable = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupWaterPlant");
				if (sp != null) {
					groupWaterPlant = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupWaterPlant = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("GroupWoodyPlantsForm");
				if (sp != null) {
					groupWoodyPlantsForm = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				groupWoodyPlantsForm = false;
			}
						
			// int / ShortInt
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("Growth");
				if (sp != null) {
					// Growth is kept as a short code; the text is stored as parsed, with no check
					// against a set of allowed values.
					growth = Short.parseShort(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				growth = 0;
			}		
			try {
				// Harvest and maturation bounds use parseShort. A "From" larger than its "To" is
				// stored as given, since no block compares the pairs.
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("HarvestTimeFrom");
				if (sp != null) {
					harvestTimeFrom = Short.parseShort(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				harvestTimeFrom = 0;
			}
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("HarvestTimeTo");
				if (sp != null) {
					harvestTimeTo = Short.parseShort(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				harvestTimeTo = 0;
			}
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("HeightFrom");
				if (sp != null) {
					// Parsed as an int, so the full int range is accepted. Non-numeric text
					// throws NumberFormatException out of the constructor.
					heightFrom = Integer.parseInt(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				heightFrom = 0;
			}
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("HeightTo");
				if (sp != null) {
					// Parsed as an int like heightFrom.
					heightTo = Integer.parseInt(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				heightTo = 0;
			}
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("ID");
				if (sp != null) {
					// Long.parseLong accepts any long: "12345" gives 12345, and non-numeric text
					// throws NumberFormatException out of the constructor.
					id = Long.parseLong(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				id = Long.MAX_VALUE;
			}	
			
			// Boolean				
			try {
				// The five location flags are independent like the humidity flags; any
				// combination, including none, can come back true.
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("LocationHalfShadowed");
				if (sp != null) {
					locationHalfShadowed = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				locationHalfShadowed = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("LocationHalfShadowedShadowed");
				if (sp != null) {
					locationHalfShadowedShadowed = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				locationHalfShadowedShadowed = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("LocationShadowed");
				if (sp != null) {
					locationShadowed = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				locationShadowed = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("LocationSunny");
				if (sp != null) {
					locationSunny = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				locationSunny = false;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("LocationSunnyHalfShadowed");
				if (sp != null) {
					locationSunnyHalfShadowed = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				locationSunnyHalfShadowed = false;
			}
			// This cast sits outside any try. A MainPicture value that is not a SoapObject throws
			// ClassCastException out of the constructor rather than falling back.
			SoapObject mp = (SoapObject) object.getProperty("MainPicture"); 
			if (mp != null) {
				mainPicture = new MainPicture(mp);
			} else {
				// The no-argument MainPicture is used so that getMainPicture returns an object
				// rather than null whenever a non-null SoapObject was parsed.
				mainPicture = new MainPicture();
			}
			
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("MaturationTimeFrom");
				if (sp != null) {
					maturationTimeFrom = Short.parseShort(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				maturationTimeFrom = 0;
			}
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("MaturationTimeTo");
				if (sp != null) {
					maturationTimeTo = Short.parseShort(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				maturationTimeTo = 0;
			}
			// String
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("NameBotanic");
				if (sp != null) {
					nameBotanic = sp.toString();
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				nameBotanic = "";
			}
			// String
			try {
				// For this property the instanceof test stands in for the catch. A value that is
				// not a SoapPrimitive leaves nameTranslation null instead of "", and a null value
				// also fails instanceof.
				Object obj = object.getProperty("NameTranslation");
				
				if (obj instanceof SoapPrimitive) {
					// The property is fetched a second time, after the instanceof test on the same
					// name, so this cast matches the value just tested.
					SoapPrimitive sp = (SoapPrimitive) object.getProperty("NameTranslation");
					if (sp != null) {
						nameTranslation = sp.toString();
					}
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				nameTranslation = "";
			}
			// Same unguarded cast as MainPicture: a non-SoapObject value throws ClassCastException
			// out of the constructor, while a null value leaves pictos null.
			SoapObject pi = (SoapObject) object.getProperty("Pictos"); 
			if (pi != null) {
				pictos = new Pictos(pi);
			}
			
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("PlantID");
				if (sp != null) {
					plantId = Long.parseLong(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				plantId = Long.MAX_VALUE;
			}	
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("Pruning");
				if (sp != null) {
					// Pruning is parsed as an int rather than a short like the other codes, so
					// values beyond the short range are accepted.
					pruning = Integer.parseInt(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				pruning = 0;
			}
			// Boolean				
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("RizomsperreRequired");
				if (sp != null) {
					rizomsperreRequired = Boolean.parseBoolean(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				rizomsperreRequired = false;
			}
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("WidthFrom");
				if (sp != null) {
					// Width, like height, uses Integer.parseInt: "150" becomes 150, while "1.5"
					// throws NumberFormatException because decimals are not accepted.
					widthFrom = Integer.parseInt(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				widthFrom = 0;
			}
			try {
				SoapPrimitive sp = (SoapPrimitive) object.getProperty("WidthTo");
				if (sp != null) {
					widthTo = Integer.parseInt(sp.toString());
				}
			} catch (java.lang.ClassCastException e) {
				//Not used
				widthTo = 0;
			}
		}
	}
	
	
	/**
	 * 
	 * @return the annualGrowthFrom
	 */
	public short getAnnualGrowthFrom() {
		// Like every getter for a transient field, this returns 0 on an instance obtained through
		// deserialization, whatever the service sent.
		return annualGrowthFrom;
	}
	
	
	/**
	 * 
	 * @return the annualGrowthTo
	 */
	public short getAnnualGrowthTo() {
		return annualGrowthTo;
	}
	
	
	/**
	 * 
	 * @return the bloomingTimeFrom
	 */
	public short getBloomingTimeFrom() {
		return bloomingTimeFrom;
	}
	
	
	/**
	 * 
	 * @return the bloomingTimeTo
	 */
	public short getBloomingTimeTo() {
		return bloomingTimeTo;
	}
	
	
	/**
	 * 
	 * @return the climbingPlant
	 */
	public boolean isClimbingPlant() {
		return climbingPlant;
	}
	
	
	/**
	 * 
	 * @return the cone
	 */
	public boolean isCone() {
		return cone;
	}
	
	
	/**
	 * 
	 * @return the cultivarGroup
	 */
	public String getCultivarGroup() {
		// May return null, when the value was null or no SoapObject was parsed, or "", when the
		// value was not a primitive.
		return cultivarGroup;
	}
	
	
	/**
	 * 
	 * @return the dataStatus
	 */
	public short getDataStatus() {
		return dataStatus;
	}
	
	
	/**
	 * 
	 * @return the eatable
	 */
	public boolean isEatable() {
		return eatable;
	}
	
	
	/**
	 * 
	 * @return the groundHumidityDry
	 */
	public boolean isGroupHumidityDry() {
		// Despite the method name, this returns the groundHumidityDry field read from
		// "GroundHumidityDry". The other four isGroupHumidity getters follow the same pairing with
		// their groundHumidity fields.
		return groundHumidityDry;
	}
	
	
	/**
	 * 
	 * @return the groundHumidityFresh
	 */
	public boolean isGroupHumidityFresh() {
		return groundHumidityFresh;
	}
	
	
	/**
	 * 
	 * @return the groundHumidityVeryDry
	 */
	public boolean isGroupHumidityVeryDry() {
		return groundHumidityVeryDry;
	}
	
	
	/**
	 * 
	 * @return the groundHumidityVeryWet
	 */
	public boolean isGroupHumidityVeryWet() {
		return groundHumidityVeryWet;
	}
	
	
	/**
	 * 
	 * @return the groundHumidityWet
	 */
	public boolean isGroupHumidityWet() {
		return groundHumidityWet;
	}
	
	
	/**
	 * @return the groupAnnualBienial
	 */
	public boolean isGroupAnnualBienial() {
		// The group getters return false both when the service sent false and when the value was
		// null, so a false result does not tell the two apart.
		return groupAnnualBienial;
	}
	
	
	/**
	 * @return the groupBamboo
	 */
	public boolean isGroupBamboo() {
		return groupBamboo;
	}
	
	
	/**
	 * @return the groupBerry
	 */
	public boolean isGroupBerry() {
		return groupBerry;
	}
	
	
	/**
	 * @return the groupBogPlant
	 */
	public boolean isGroupBogPlant() {
		return groupBogPlant;
	}
	
	
	/**
	 * @return the groupBulbousTuber
	 */
	public boolean isGroupBulbousTuber() {
		return groupBulbousTuber;
	}
	
	
	/**
	 * @return the groupClimbingPlant
	 */
	public boolean isGroupClimbingPlant() {
		return groupClimbingPlant;
	}
	
	
	/**
	 * @return the groupConifer
	 */
	public boolean isGroupConifer() {
		return groupConifer;
	}
	
	
	/**
	 * @return the groupCutFlower
	 */
	public boolean isGroupCutFlower() {
		return groupCutFlower;
	}
	
	
	/**
	 * @return the groupDeciduousWoodyPlant
	 */
	public boolean isGroupDeciduousWoodyPlant() {
		return groupDeciduousWoodyPlant;
	}
	
	
	/**
	 * @return the groupDryPlant
	 */
	public boolean isGroupDryPlant() {
		return groupDryPlant;
	}
	
	
	/**
	 * @return the groupFern
	 */
	public boolean isGroupFern() {
		return groupFern;
	}
	
	
	/**
	 * @return the groupFlowerMix
	 */
	public boolean isGroupFlowerMix() {
		return groupFlowerMix;
	}
	
	
	/**
	 * @return the groupFootPlant
	 */
	public boolean isGroupFootPlant() {
		return groupFootPlant;
	}
	
	
	/**
	 * @return the groupFruit
	 */
	public boolean isGroupFruit() {
		return groupFruit;
	}
	
	
	/**
	 * @return the groupGrass
	 */
	public boolean isGroupGrass() {
		return groupGrass;
	}
	
	
	/**
	 * @return the groupGreenManure
	 */
	public boolean isGroupGreenManure() {
		return groupGreenManure;
	}
	
	
	/**
	 * @return the groupGroundCover
	 */
	public boolean isGroupGroundCover() {
		return groupGroundCover;
	}
	
	
	/**
	 * @return the groupHealingGift
	 */
	public boolean isGroupHealingGift() {
		return groupHealingGift;
	}
	
	
	/**
	 * @return the groupHerb
	 */
	public boolean isGroupHerb() {
		return groupHerb;
	}
	
	
	/**
	 * @return the groupHerbSpice
	 */
	public boolean isGroupHerbSpice() {
		return groupHerbSpice;
	}
	
	
	/**
	 * @return the groupInsideBuckets
	 */
	public boolean isGroupInsideBuckets() {
		return groupInsideBuckets;
	}
	
	
	/**
	 * @return the groupInteriorBloom
	 */
	public boolean isGroupInteriorBloom() {
		return groupInteriorBloom;
	}
	
	
	/**
	 * @return the groupInteriorGreen
	 */
	public boolean isGroupInteriorGreen() {
		return groupInteriorGreen;
	}
	
	
	/**
	 * @return the groupMediterranean
	 */
	public boolean isGroupMediterranean() {
		return groupMediterranean;
	}
	
	
	/**
	 * @return the groupOrnamentalEvergreenShrubs
	 */
	public boolean isGroupOrnamentalEvergreenShrubs() {
		return groupOrnamentalEvergreenShrubs;
	}
	
	
	/**
	 * @return the groupParkwayTree
	 */
	public boolean isGroupParkwayTree() {
		return groupParkwayTree;
	}
	
	
	/**
	 * @return the groupRhododendron
	 */
	public boolean isGroupRhododendron() {
		return groupRhododendron;
	}
	
	
	/**
	 * @return the groupRose
	 */
	public boolean isGroupRose() {
		return groupRose;
	}
	
	
	/**
	 * @return the groupShrub
	 */
	public boolean isGroupShrub() {
		return groupShrub;
	}
	
	
	/**
	 * @return the groupVegetable
	 */
	public boolean isGroupVegetable() {
		return groupVegetable;
	}
	
	
	/**
	 * @return the groupWaterPlant
	 */
	public boolean isGroupWaterPlant() {
		return groupWaterPlant;
	}
	
	
	/**
	 * @return the groupWoodyPlantsForm
	 */
	public boolean isGroupWoodyPlantsForm() {
		return groupWoodyPlantsForm;
	}
	
	
	/**
	 * 
	 * @return the growth
	 */
	public short getGrowth() {
		return growth;
	}
	
	
	/**
	 * 
	 * @return the harvestTimeFrom
	 */
	public short getHarvestTimeFrom() {
		return harvestTimeFrom;
	}
	
	
	/**
	 * 
	 * @return the harvestTimeTo
	 */
	public short getHarvestTimeTo() {
		return harvestTimeTo;
	}
	
	
	/**
	 * 
	 * @return the heightFrom
	 */
	public int getHeightFrom() {
		// Declared as int, and parsing accepts the full int range.
		return heightFrom;
	}
	
	
	/**
	 * 
	 * @return the heightTo
	 */
	public int getHeightTo() {
		// Holds whatever int "HeightTo" carried; it is not compared with getHeightFrom, so the
		// pair may be reversed.
		return heightTo;
	}
	
	
	/**
	 * 
	 * @return the id
	 */
	public long getId() {
		// 0 means the "ID" value was null or no SoapObject was parsed, and Long.MAX_VALUE means
		// the value was not a primitive. The value survives serialization.
		return id;
	}
	
	
	/**
	 * 
	 * @return the locationHalfShadowed
	 */
	public boolean isLocationHalfShadowed() {
		return locationHalfShadowed;
	}
	
	
	/**
	 * 
	 * @return the locationHalfShadowedShadowed
	 */
	public boolean isLocationHalfShadowedShadowed() {
		return locationHalfShadowedShadowed;
	}
	
	
	/**
	 * 
	 * @return the locationShadowed
	 */
	public boolean isLocationShadowed() {
		return locationShadowed;
	}
	
	
	/**
	 * 
	 * @return the locationSunny
	 */
	public boolean isLocationSunny() {
		return locationSunny;
	}
	
	
	/**
	 * 
	 * @return the locationSunnyHalfShadowed
	 */
	public boolean isLocationSunnyHalfShadowed() {
		return locationSunnyHalfShadowed;
	}
	
	
	/**
	 * 
	 * @return the mainPicture
	 */
	public MainPicture getMainPicture() {
		// Non-null after a non-null SoapObject was parsed; null only when the constructor received
		// null.
		return mainPicture;
	}

	
	/**
	 * 
	 * @return the maturationTimeFrom
	 */
	public short getMaturationTimeFrom() {
		return maturationTimeFrom;
	}

	
	/**
	 * 
	 * @return the maturationTimeTo
	 */
	public short getMaturationTimeTo() {
		return maturationTimeTo;
	}

	
	/**
	 * 
	 * @return the nameBotanic
	 */
	public String getNameBotanic() {
		return nameBotanic;
	}

	
	/**
	 * 
	 * @return the nameTranslation
	 */
	public String getNameTranslation() {
		// Null when the value was null or not a SoapPrimitive; this field never gets the ""
		// fallback used for nameBotanic.
		return nameTranslation;
	}

	
	/**
	 * @return the pictos
	 */
	public Pictos getPictos() {
		// Null whenever the "Pictos" value was null, and always null after deserialization, since
		// the field is transient.
		return pictos;
	}

	
	/**
	 * 
	 * @return the plantId
	 */
	public long getPlantId() {
		// Same 0 and Long.MAX_VALUE meanings as getId, read from "PlantID"; also kept through
		// serialization.
		return plantId;
	}

	
	/**
	 * 
	 * @return the pruning
	 */
	public int getPruning() {
		// Returned as an int, the only code-like field not narrowed to short.
		return pruning;
	}

	
	/**
	 * 
	 * @return the rizomsperreRequired
	 */
	public boolean isRizomsperreRequired() {
		return rizomsperreRequired;
	}

	
	/**
	 * 
	 * @return the widthFrom
	 */
	public int getWidthFrom() {
		return widthFrom;
	}

	
	/**
	 * 
	 * @return the widthTo
	 */
	public int getWidthTo() {
		// Like widthFrom, this holds the full int parsed from the text, with no check that it is
		// at least widthFrom.
		return widthTo;
	}
	
}
