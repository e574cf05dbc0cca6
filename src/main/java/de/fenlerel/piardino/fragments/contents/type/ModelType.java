/*
 * Maps integer model-type codes to enum constants and back, and both lookups scan values() in
 * order.
 */
package de.fenlerel.piardino.fragments.contents.type;

public enum ModelType {

	ArticleID(12),
	ProductID(4),
	JournalisticContributionID(8);
	
	private int type;
	
	private ModelType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public static String getTypeName(int type) {
		for (ModelType modelType : ModelType.values()) {
			if(type == modelType.type)
				return modelType.name();
		}
		// An unknown code gives an empty name here, while getModelType returns null for the same
		// code.
		return "";
	}
	
	public static ModelType getModelType(int type) {
		for (ModelType modelType : ModelType.values()) {
			if(type == modelType.type)
				return modelType;
		}
		return null;
	}
}
