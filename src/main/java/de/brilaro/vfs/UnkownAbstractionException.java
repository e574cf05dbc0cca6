package de.brilaro.vfs;

/**
 * Thrown when an object is asked for an abstraction it does not offer.
 */
public class UnkownAbstractionException extends FileSystemException {
    private static final long serialVersionUID = 1L;

    public UnkownAbstractionException(VirtualDataObject vdo, Class<?> abstraction) {
        super("abstraction " + (abstraction == null ? null : abstraction.getName()) + " is not offered by "
                + (vdo == null ? null : vdo.getId()));
    }
}
