package de.fenlerel.webservice.config;

/**
 * The customer's account at the web service: the credentials LoginEx sends and the design number
 * the picture URLs carry.
 */
public interface ICustomerConfig {

	int getDesign();

	String getPassword();

	String getUserName();

	String getVendorKey();

}
