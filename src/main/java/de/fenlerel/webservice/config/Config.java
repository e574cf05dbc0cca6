/*
 * Holds the SOAP endpoint, namespaces, action prefix and preference names as static values.
 */
package de.fenlerel.webservice.config;

public class Config {

	public static final String METHODE_BASE_URL = "http://tempuri.org/IService/";
	public static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Unlike the other fields this one is not final, so code can change the endpoint at runtime.
	 */
	public static String URL = "http://ws.service.example/service.svc";
	public static final String NAMESPACE_CONTRACT = "http://schemas.datacontract.org/2004/07/FenleRel.WebService.WCF.Classes.Entities";
	public static final String PREFERENCES = "WEBSERVICE";
	public static final String PREFERENCES_CONFIG = "LOCALE";
    public static final String PLATFORM_TYPE = "PflanzeninfosNet";
    
}
