/*
 * Collects optional plant-search filters and turns them into one condition string for the web
 * service. Every filter field starts as null, which means it is not set. Setters store values and
 * getters return them unchanged. toConditionString writes a fixed search-type clause and then
 * appends getFilterString, which walks the fields in a fixed order and adds one pipe-separated
 * Type=...&Value=... clause for each non-null field. The output therefore depends only on which
 * fields are set and their values, never on the order the setters were called.
 */
package de.fenlerel.webservice.model;

import android.util.Log;

import java.io.Serializable;

public class ArticleSearchCondidtion implements ISearchCondition,Serializable{
	
	private static final long serialVersionUID = -889147615448122172L;
	
	/**
	 * genus is put into the condition string as it is, without escaping, so it must not contain |
	 * or & or it would be read as extra clause or parameter separators.
	 */
	private String genus = null;
	/**
	 * The four flags onlyWithoutPhoto, onlyIncomplete, onlyWithPhoto and
	 * onlyWithMembersArticlesListItemsComments act on presence alone. Any non-null value, even
	 * Boolean.FALSE, adds their clause.
	 */
	private Boolean	onlyWithoutPhoto = null;
	private Boolean	onlyIncomplete = null;
	/**
	 * Numeric filters are boxed so that null can mean unset. Short and Long values are appended in
	 * decimal, for example a location of 3 becomes Value=3.
	 */
	private Short	location = null;
	/**
	 * From/To pairs are sent as two separate clauses. Either end may be set alone, and nothing
	 * checks that From is at most To.
	 */
	private Short	bloomingTimeFrom = null;
	private Short	bloomingTimeTo = null;
	private Short	growth = null;
	private Short	annualGrowthFrom = null;
	private Short	annualGrowthTo = null;
	private Short	heightFrom = null;
	private Short	heightTo = null;
	private Short	widthFrom = null;
	private Short	widthTo = null;
	private Short	pruning = null;
	/**
	 * Boolean filters other than the four presence flags are sent as Value=1 for true and Value=0
	 * for false. false is therefore a real filter, different from null, which omits the clause.
	 */
	private Boolean climbingPlant = null;
	private Short	water = null;
	private Short	harvestTimeFrom = null;
	private Short	harvestTimeTo = null;
	private Short	maturationTimeFrom = null;
	private Short	maturationTimeTo = null;
	private Short	hardiness = null;
	private Boolean	fragrant = null;
	private Boolean	elegant = null;
	private Boolean	homeGrown = null;
	/**
	 * The five ground-humidity options are independent Booleans, each sent as its own clause, so
	 * several can be set at once.
	 */
	private Boolean	groundHumidityDry = null;
	private Boolean	groundHumidityVeryDry = null;
	private Boolean	groundHumidityFresh = null;
	private Boolean	groundHumidityWet = null;
	private Boolean	groundHumidityVeryWet = null;
	private Boolean	alwaysGreenType = null;
	private Boolean	specialFoliage = null;
	private Boolean	specialAutumnColor = null;
	/**
	 * cultivarGroup, homeCountry, plantId, articleId and idBloomingColor are Long ids, while most
	 * other numeric filters are Short codes.
	 */
	private Long	cultivarGroup = null;
	private Short	leaveColor = null;
	private Short	leaveAutumnColor = null;
	private Long	homeCountry = null;
	private Short	plantGroupType = null;
	private Boolean	onlyWithPhoto = null;
	private Long	plantId = null;
	/**
	 * plantColorCode is a Double and is appended through Double.toString, so a code of 5 is sent
	 * as 5.0.
	 */
	private Double	plantColorCode = null;
	private Boolean	onlyWithMembersArticlesListItemsComments = null;
	private Short	databaseType = null;
	private Boolean	specialOrnamentalValue = null;
	private Long idBloomingColor = null;
	/**
	 * articleId has a setter but no getter, and its clause is written right after the genus
	 * clause.
	 */
	private Long articleId = null;
	
	/**
	 * Example: with genus "Rosa", heightFrom 50 and fragrant true set, the result is
	 * Type=SearchInArticleInfo&Value=1|Type=Genus&Value=Rosa|Type=ArticleInfoHeightFrom&Value=50|Type=ArticleInfoFragrant&Value=1.
	 * With nothing set, only the first clause is returned.
	 */
	@Override
	public String toConditionString() {
		String condition = "Type=SearchInArticleInfo&Value=1";
		// getFilterString returns an empty string when no filter is set. Otherwise every clause
		// starts with |, so simple concatenation joins them without extra separators.
		condition += getFilterString();		
		return condition;
	}

	/**
	 * Being protected, this method can be called or overridden from subclasses and the package. It
	 * builds the result by repeated string concatenation, one step for each set field.
	 */
	protected String getFilterString() {
		String filterString = "";
		// The order of the checks below fixes the order of the clauses. Reordering them changes
		// the string sent, even for the same set of filters.
		if(genus != null ){
			filterString += "|Type=Genus&Value="+genus;
		}		
		if(articleId != null ){
			filterString += "|Type=ArticleID&Value="+articleId;
		}
		// Presence flags append only a Type part, with no Value.
		if(onlyWithoutPhoto != null ){
			filterString += "|Type=OnlyWithoutPhoto";
		}	
		if(onlyIncomplete != null ){
			filterString += "|Type=OnlyIncomplete";
		}	
		if(location != null ){
			filterString += "|Type=ArticleInfoLocation&Value="+location;
		}	
		if(bloomingTimeFrom != null ){
			filterString += "|Type=ArticleInfoBloomingTimeFrom&Value="+bloomingTimeFrom;
		}	
		if(bloomingTimeTo != null ){
			filterString += "|Type=ArticleInfoBloomingTimeTo&Value="+bloomingTimeTo;
		}	
		if(growth != null ){
			filterString += "|Type=ArticleInfoGrowth&Value="+growth;
		}	
		if(annualGrowthFrom != null ){
			filterString += "|Type=ArticleInfoAnnualGrowthFrom&Value="+annualGrowthFrom;
		}	
		if(annualGrowthTo != null ){
			filterString += "|Type=ArticleInfoAnnualGrowthTo&Value="+annualGrowthTo;
		}	
		if(heightFrom != null ){
			filterString += "|Type=ArticleInfoHeightFrom&Value="+heightFrom;
		}	
		if(heightTo != null ){
			filterString += "|Type=ArticleInfoHeightTo&Value="+heightTo;
		}	
		if(widthFrom != null ){
			// widthFrom is sent under the tag ArticleInfoWidth and widthTo under
			// ArticleInfoWidthTo.
			filterString += "|Type=ArticleInfoWidth&Value="+widthFrom;
		}	
		if(widthTo != null ){
			filterString += "|Type=ArticleInfoWidthTo&Value="+widthTo;
		}	
		if(pruning != null ){
			// The single pruning value is sent under the tag ArticleInfoPruningTo.
			filterString += "|Type=ArticleInfoPruningTo&Value="+pruning;
		}	
		if(climbingPlant != null ){
			// booleanToString takes a primitive, so climbingPlant is unboxed here. The null check
			// just above keeps that unboxing from failing, and the same pattern holds for every
			// Boolean clause.
			filterString += "|Type=ArticleInfoClimbingPlant&Value="+booleanToString(climbingPlant);
		}	
		if(water != null ){
			filterString += "|Type=ArticleInfoWater&Value="+water;
		}	
		if(harvestTimeFrom != null ){
			filterString += "|Type=ArticleInfoHarvestTimeFrom&Value="+harvestTimeFrom;
		}	
		if(harvestTimeTo != null ){
			filterString += "|Type=ArticleInfoHarvestTimeTo&Value="+harvestTimeTo;
		}	
		if(maturationTimeFrom != null ){
			filterString += "|Type=ArticleInfoMaturationTimeFrom&Value="+maturationTimeFrom;
		}	
		if(maturationTimeTo != null ){
			filterString += "|Type=ArticleInfoMaturationTimeTo&Value="+maturationTimeTo;
		}	
		if(hardiness != null ){
			filterString += "|Type=ArticleInfoHardiness&Value="+hardiness;
		}	
		if(fragrant != null ){
			filterString += "|Type=ArticleInfoFragrant&Value="+booleanToString(fragrant);
		}	
		if(elegant != null ){
			filterString += "|Type=ArticleInfoElegant&Value="+booleanToString(elegant);
		}	
		if(homeGrown != null ){
			filterString += "|Type=ArticleInfoHomeGrown&Value="+booleanToString(homeGrown);
		}	
		if(groundHumidityDry != null ){
			filterString += "|Type=ArticleInfoGroundHumidityDry&Value="+booleanToString(groundHumidityDry);
		}	
		if(groundHumidityVeryDry != null ){
			filterString += "|Type=ArticleInfoGroundHumidityVeryDry&Value="+booleanToString(groundHumidityVeryDry);
		}	
		if(groundHumidityFresh != null ){
			filterString += "|Type=ArticleInfoGroundHumidityFresh&Value="+booleanToString(groundHumidityFresh);
		}	
		if(groundHumidityWet != null ){
			filterString += "|Type=ArticleInfoGroundHumidityWet&Value="+booleanToString(groundHumidityWet);
		}	
		if(groundHumidityVeryWet != null ){
			filterString += "|Type=ArticleInfoGroundHumidityVeryWet&Value="+booleanToString(groundHumidityVeryWet);
		}	
		if(alwaysGreenType != null ){
			filterString += "|Type=ArticleInfoAlwaysGreenType&Value="+booleanToString(alwaysGreenType);
		}	
		if(specialFoliage != null ){
			filterString += "|Type=ArticleInfoSpecialFoliage&Value="+booleanToString(specialFoliage);
		}	
		if(specialAutumnColor != null ){
			filterString += "|Type=ArticleInfoSpecialAutumnColor&Value="+booleanToString(specialAutumnColor);
		}	
		if(cultivarGroup != null ){
			filterString += "|Type=ArticleInfoCultivarGroup&Value="+cultivarGroup;
		}	
		if(leaveColor != null ){
			filterString += "|Type=ArticleInfoLeaveColor&Value="+leaveColor;
		}	
		if(leaveAutumnColor != null ){
			filterString += "|Type=ArticleInfoLeaveAutumnColor&Value="+leaveAutumnColor;
		}	
		if(homeCountry != null ){
			filterString += "|Type=ArticleInfoHomeCountry&Value="+homeCountry;
		}	
		if(plantGroupType != null ){
			filterString += "|Type=PlantGroupType&Value="+plantGroupType;
		}	
		if(onlyWithPhoto != null ){
			filterString += "|Type=OnlyWithPhoto";
		}	
		if(plantId != null ){
			filterString += "|Type=ArticleInfoPlantID&Value="+plantId;
		}	
		if(plantColorCode != null ){
			filterString += "|Type=ArticleInfoPlantColorCode&Value="+plantColorCode;
		}	
		if(onlyWithMembersArticlesListItemsComments != null ){
			filterString += "|Type=OnlyWithMembersArticlesListItemsComments";
		}		
		if(databaseType != null ){
			filterString += "|Type=ArticleInfoDatabaseType&Value="+databaseType;
		}	
		if(specialOrnamentalValue != null ){
			filterString += "|Type=ArticleInfoSpecialOrnamentalValue&Value="+booleanToString(specialOrnamentalValue);
		}	
		if(idBloomingColor != null ){
			// Each time the string is built with a blooming colour set, its id is written to the
			// Android log at error level before the clause is added.
			Log.e("hey", "###### idBloomingColor" + idBloomingColor);
			// The blooming-colour clause is always the last one, after the special ornamental
			// value clause.
			filterString += "|Type=BloomingColorMember&Value=" + idBloomingColor;
		}	
		
		return filterString;
	}
	
	
	/**
	 * Passing null removes the ArticleID clause. The same holds for every boxed setter below, and
	 * none of them checks ranges, so for example setHeightFrom((short) -5) is sent as Value=-5.
	 */
	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}
	
	public String getGenus() {
		return genus;
	}

	public void setGenus(String genus) {
		this.genus = genus;
	}

	/**
	 * Boolean getters are named is... but return the boxed field, so they return null when unset.
	 * Assigning that to a primitive boolean then throws NullPointerException.
	 */
	public Boolean isOnlyWithoutPhoto() {
		return onlyWithoutPhoto;
	}

	public void setOnlyWithoutPhoto(Boolean onlyWithoutPhoto) {
		this.onlyWithoutPhoto = onlyWithoutPhoto;
	}

	public Boolean isOnlyIncomplete() {
		return onlyIncomplete;
	}

	public void setOnlyIncomplete(Boolean onlyIncomplete) {
		this.onlyIncomplete = onlyIncomplete;
	}

	public Short getLocation() {
		return location;
	}

	public void setLocation(Short location) {
		this.location = location;
	}

	public Short getBloomingTimeFrom() {
		return bloomingTimeFrom;
	}

	public void setBloomingTimeFrom(Short bloomingTimeFrom) {
		this.bloomingTimeFrom = bloomingTimeFrom;
	}

	public Short getBloomingTimeTo() {
		return bloomingTimeTo;
	}

	public void setBloomingTimeTo(Short bloomingTimeTo) {
		this.bloomingTimeTo = bloomingTimeTo;
	}

	public Short getGrowth() {
		return growth;
	}

	public void setGrowth(Short growth) {
		this.growth = growth;
	}

	public Short getAnnualGrowthFrom() {
		return annualGrowthFrom;
	}

	public void setAnnualGrowthFrom(Short annualGrowthFrom) {
		this.annualGrowthFrom = annualGrowthFrom;
	}

	public Short getAnnualGrowthTo() {
		return annualGrowthTo;
	}

	public void setAnnualGrowthTo(Short annualGrowthTo) {
		this.annualGrowthTo = annualGrowthTo;
	}

	public Short getHeightFrom() {
		return heightFrom;
	}

	public void setHeightFrom(Short heightFrom) {
		this.heightFrom = heightFrom;
	}

	public Short getHeightTo() {
		return heightTo;
	}

	public void setHeightTo(Short heightTo) {
		this.heightTo = heightTo;
	}

	public Short getWidthFrom() {
		return widthFrom;
	}

	public void setWidthFrom(Short widthFrom) {
		this.widthFrom = widthFrom;
	}

	public Short getWidthTo() {
		return widthTo;
	}

	public void setWidthTo(Short widthTo) {
		this.widthTo = widthTo;
	}

	public Short getPruning() {
		return pruning;
	}

	public void setPruning(Short pruning) {
		this.pruning = pruning;
	}

	public Boolean isClimbingPlant() {
		return climbingPlant;
	}

	public void setClimbingPlant(Boolean climbingPlant) {
		this.climbingPlant = climbingPlant;
	}

	public Short getWater() {
		return water;
	}

	public void setWater(Short water) {
		this.water = water;
	}

	public Short getHarvestTimeFrom() {
		return harvestTimeFrom;
	}

	public void setHarvestTimeFrom(Short harvestTimeFrom) {
		this.harvestTimeFrom = harvestTimeFrom;
	}

	public Short getHarvestTimeTo() {
		return harvestTimeTo;
	}

	public void setHarvestTimeTo(Short harvestTimeTo) {
		this.harvestTimeTo = harvestTimeTo;
	}

	public Short getMaturationTimeFrom() {
		return maturationTimeFrom;
	}

	public void setMaturationTimeFrom(Short maturationTimeFrom) {
		this.maturationTimeFrom = maturationTimeFrom;
	}

	public Short getMaturationTimeTo() {
		return maturationTimeTo;
	}

	public void setMaturationTimeTo(Short maturationTimeTo) {
		this.maturationTimeTo = maturationTimeTo;
	}

	public Short getHardiness() {
		return hardiness;
	}

	public void setHardiness(Short hardiness) {
		this.hardiness = hardiness;
	}

	public Boolean isFragrant() {
		return fragrant;
	}

	public void setFragrant(Boolean fragrant) {
		this.fragrant = fragrant;
	}

	public Boolean isElegant() {
		return elegant;
	}

	public void setElegant(Boolean elegant) {
		this.elegant = elegant;
	}

	public Boolean isHomeGrown() {
		return homeGrown;
	}

	public void setHomeGrown(Boolean homeGrown) {
		this.homeGrown = homeGrown;
	}

	public Boolean isGroundHumidityDry() {
		return groundHumidityDry;
	}

	public void setGroundHumidityDry(Boolean groundHumidityDry) {
		this.groundHumidityDry = groundHumidityDry;
	}

	public Boolean isGroundHumidityVeryDry() {
		return groundHumidityVeryDry;
	}

	public void setGroundHumidityVeryDry(Boolean groundHumidityVeryDry) {
		this.groundHumidityVeryDry = groundHumidityVeryDry;
	}

	public Boolean isGroundHumidityFresh() {
		return groundHumidityFresh;
	}

	public void setGroundHumidityFresh(Boolean groundHumidityFresh) {
		this.groundHumidityFresh = groundHumidityFresh;
	}

	public Boolean isGroundHumidityWet() {
		return groundHumidityWet;
	}

	public void setGroundHumidityWet(Boolean groundHumidityWet) {
		this.groundHumidityWet = groundHumidityWet;
	}

	public Boolean isGroundHumidityVeryWet() {
		return groundHumidityVeryWet;
	}

	public void setGroundHumidityVeryWet(Boolean groundHumidityVeryWet) {
		this.groundHumidityVeryWet = groundHumidityVeryWet;
	}

	public Boolean isAlwaysGreenType() {
		return alwaysGreenType;
	}

	public void setAlwaysGreenType(Boolean alwaysGreenType) {
		this.alwaysGreenType = alwaysGreenType;
	}

	public Boolean isSpecialFoliage() {
		return specialFoliage;
	}

	public void setSpecialFoliage(Boolean specialFoliage) {
		this.specialFoliage = specialFoliage;
	}

	public Boolean isSpecialAutumnColor() {
		return specialAutumnColor;
	}

	public void setSpecialAutumnColor(Boolean specialAutumnColor) {
		this.specialAutumnColor = specialAutumnColor;
	}

	public Long getCultivarGroup() {
		return cultivarGroup;
	}

	public void setCultivarGroup(Long cultivarGroup) {
		this.cultivarGroup = cultivarGroup;
	}

	public Short getLeaveColor() {
		return leaveColor;
	}

	public void setLeaveColor(Short leaveColor) {
		this.leaveColor = leaveColor;
	}

	public Short getLeaveAutumnColor() {
		return leaveAutumnColor;
	}

	public void setLeaveAutumnColor(Short leaveAutumnColor) {
		this.leaveAutumnColor = leaveAutumnColor;
	}

	public Long getHomeCountry() {
		return homeCountry;
	}

	public void setHomeCountry(Long homeCountry) {
		this.homeCountry = homeCountry;
	}

	public Short getPlantGroupType() {
		return plantGroupType;
	}

	public void setPlantGroupType(Short plantGroupType) {
		this.plantGroupType = plantGroupType;
	}

	public Boolean isOnlyWithPhoto() {
		return onlyWithPhoto;
	}

	public void setOnlyWithPhoto(Boolean onlyWithPhoto) {
		this.onlyWithPhoto = onlyWithPhoto;
	}

	public Long getPlantId() {
		return plantId;
	}

	public void setPlantId(Long plantId) {
		this.plantId = plantId;
	}

	/**
	 * Returns a primitive double, so it unboxes the field and throws NullPointerException while
	 * plantColorCode has never been set.
	 */
	public double getPlantColorCode() {
		return plantColorCode;
	}

	/**
	 * Takes a primitive, so once a colour code is set it cannot be cleared back to null through
	 * this setter, and the clause stays in the string.
	 */
	public void setPlantColorCode(double plantColorCode) {
		this.plantColorCode = plantColorCode;
	}

	public Boolean isOnlyWithMembersArticlesListItemsComments() {
		return onlyWithMembersArticlesListItemsComments;
	}

	public void setOnlyWithMembersArticlesListItemsComments(
			Boolean onlyWithMembersArticlesListItemsComments) {
		this.onlyWithMembersArticlesListItemsComments = onlyWithMembersArticlesListItemsComments;
	}

	public Short getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(Short databaseType) {
		this.databaseType = databaseType;
	}

	public Boolean isSpecialOrnamentalValue() {
		return specialOrnamentalValue;
	}

	public void setSpecialOrnamentalValue(Boolean specialOrnamentalValue) {
		this.specialOrnamentalValue = specialOrnamentalValue;
	}

	/**
	 * Maps true to "1" and false to "0". The primitive parameter means a caller must pass a
	 * non-null Boolean.
	 */
	private String booleanToString(boolean value){
		return (value?"1":"0");
	}

	public Long getIdBloomingColor() {
		return idBloomingColor;
	}

	/**
	 * The setter is named setBloomingColorId while the getter is getIdBloomingColor, and both use
	 * the idBloomingColor field.
	 */
	public void setBloomingColorId(Long idBloomingColor) {
		this.idBloomingColor = idBloomingColor;
	}

}
