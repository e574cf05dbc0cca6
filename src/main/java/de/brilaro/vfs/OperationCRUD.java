package de.brilaro.vfs;

/**
 * Create, read, update (write) and delete in one type. Which of them an object offers is still told by
 * {@link VirtualDataObject#hasAbstraction(Class)} for each single operation.
 */
public interface OperationCRUD extends OperationCreate, OperationStreamRead, OperationStreamWrite, OperationDelete {
}
