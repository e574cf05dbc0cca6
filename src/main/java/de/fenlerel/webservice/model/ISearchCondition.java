package de.fenlerel.webservice.model;

/**
 * Search criteria sent to the service as the conditionArrayString parameter.
 */
public interface ISearchCondition {

	String toConditionString();

}
