package de.brilaro.core.xml.dom;

import org.w3c.dom.ProcessingInstruction;

/**
 * A small shell around the W3C's {@link ProcessingInstruction} implementation, e.g. an
 * xml-stylesheet instruction of a document.
 */
public class XMLProcessingInstruction {

	private final ProcessingInstruction instruction;

	public XMLProcessingInstruction(ProcessingInstruction instruction) {
		this.instruction = instruction;
	}

	public ProcessingInstruction getDelegate() {
		return instruction;
	}
}
