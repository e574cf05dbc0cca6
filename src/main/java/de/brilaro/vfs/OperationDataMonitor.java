package de.brilaro.vfs;

/**
 * Tells registered callbacks when the object's data changes.
 */
public interface OperationDataMonitor {

    interface DataMonitorCallback {
        /**
         * @param vdo the changed object, or null if it was deleted
         */
        void onDataChanged(VirtualDataObject vdo);
    }

    /**
     * Registering a callback twice keeps it once.
     */
    void registerDataMonitorCallback(DataMonitorCallback callback) throws FileSystemException;

    void unregisterDataMonitorCallback(DataMonitorCallback callback) throws FileSystemException;
}
