/*
 * Lists journalistic contribution categories, each with a fixed integer code read through
 * getType(). The codes skip 2 and 7.
 */
package de.fenlerel.piardino.fragments.contents.type;

public enum JournalisticContributionType {
		
	SEASONAL_TIPPS(1),
	GARDEN_PRACTICE(3),
	GARDEN_IDEAS(4),
	DECO_IDEAS(5),
	PROJECTS(6),
	PLANT_CARE_INSTRUCTIONS(8),
	BLOG(9),
	PLANT_DOCTOR(10);
	
	private int type;
	
	private JournalisticContributionType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
}
