/*
 * Declares fifteen boolean queries in isHasX form that an implementer answers one by one. The
 * interface holds no state and requires no order of calls.
 */
package de.fenlerel.webservice.model;

public interface IMenuContentReferences {
	
	public boolean isHasGardenIdeas();

	public boolean isHasDecoIdeas();

	public boolean isHasGardenPractice();
	
	public boolean isHasSimilarPlants();

	public boolean isHasRecipes();
	
	public boolean isHasPromotions();

	public boolean isHasProducts();
	
	public boolean isHasBlogs();

	public boolean isHasProjects();

	public boolean isHasPlants();
	
	public boolean isHasVideos();
	
	public boolean isHasSeasonalTipps();

	public boolean isHasPlantDoctorReports();

	public boolean isHasPlantCareInstructions();
	
	public boolean isHasPlantPartners();
	
}
