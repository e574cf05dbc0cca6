/*
 * Builds a list of ContainerItem objects from a SOAP container: the constructor reads the
 * container's Items child and wraps each entry in order, and a null container gives an empty list.
 */
package de.fenlerel.webservice;

import de.fenlerel.webservice.model.ContainerItem;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ContainerItems extends ArrayList<ContainerItem> implements Serializable{	

	private static final long serialVersionUID = -7483854166459672181L;
	
	public ContainerItems(SoapObject container) throws IOException{
		parseSoapObject(container);
	}
	
	private void parseSoapObject(SoapObject container) throws IOException{
		if(container == null){
			return ;
		}		
		SoapObject items = (SoapObject) container.getProperty("Items");
		int count = items.getPropertyCount();
		for(int i = 0;i<count;i++){
			SoapObject item = (SoapObject) items.getProperty(i);			
			if(item != null){
				// Null entries are skipped, so size() can be smaller than the child count.
				this.add(new ContainerItem(item));
			}					
		}
		
	}

}
