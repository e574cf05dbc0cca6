package de.brilaro.vfs;

import de.brilaro.core.collections.Collections;
import de.brilaro.core.text.UtilText;

import java.io.Serializable;
import java.util.List;

/**
 * A simple VFS URI implementation
 * 
 * A VFSURI consists of the scheme {@link #SCHEME_VFS}, the authority {@link #getAuthority()},
 * which routes it to the target file system (e.g. "user0815", "userfs" or "mounted", ...), followed by
 * an operation system compatible path, beginning with a separator '/'
 * <p>
 * vfs://&lt;AUTHORITY&gt;&lt;PATH&gt;
 * <p>
 * The authority is delimited to the path using the first separator character
 * <p>
 * vfs://userId/path/to/file.ext
 * <p>
 * such that the nested path is userId "/path/to/file.ext"
 * 
 */
public final class VFSURI implements Serializable, Comparable<VFSURI>
{
    /**
     * The scheme to use for any {@link VirtualFileSystem} based URI.
     */
    public static final String  SCHEME_VFS         = "vfs";

    private static final String SCHEME_VFS_PREFIX  = SCHEME_VFS + "://";

    private static final long   serialVersionUID   = -1596035012696279681L;

    /**
     * This is the only serialized field and the only input to equals, hashCode and compareTo. Two
     * URIs are equal only when their text is identical.
     */
    private final String        mURI;

    /**
     * The caches are derived from mURI, and null means "not computed yet". Being transient, they
     * are rebuilt lazily after deserialization.
     */
    private transient String    mCachePath;
    private transient String    mCachePathStripSlashes;
    private transient String    mCacheUID;
    private transient List<String> mCachePathSegements;

    /**
     * This exception indicates an invalid URI input
     * 
     */
    public static class ParseException extends RuntimeException
    {
        private static final long serialVersionUID = -3416144116511195634L;

        /**
         * Constructs a <code>ParseException</code> with <code>null</code> as its error detail message. value (which may
         * be <code>null</code>) for later retrieval by the <code>getCause()</code> method (A <code>null</code> value is
         * permitted, and indicates that the cause is nonexistent or unknown.)
         */
        public ParseException()
        {
            super();
        }

        /**
         * Constructs a <code>ParseException</code> with the specified detail message and cause.
         * 
         * @param message
         *            the detail message (which is saved for later retrieval by the <code>getMessage()</code> method)
         * @param cause
         *            the cause (which is saved for later retrieval by the <code>getCause()</code> method)
         */
        public ParseException(String message, Throwable cause)
        {
            super(message, cause);
        }

        /**
         * Constructs a <code>ParseException</code> with the specified detail message.
         * 
         * @param message
         *            the detail message (which is saved for later retrieval by the <code>getMessage()</code> method)
         */
        public ParseException(String message)
        {
            super(message);
        }

        /**
         * Constructs a <code>ParseException</code> with the specified cause.
         * 
         * @param cause
         *            the cause (which is saved for later retrieval by the <code>getCause()</code> method)
         */
        public ParseException(Throwable cause)
        {
            super(cause);
        }

    }

    /**
     * Creates a new {@link VFSURI} from the given input
     * 
     * @param uri
     *            The string value of the URI
     * @throws ParseException
     *             if the URI is not valid
     * @throws IllegalArgumentException
     *             if URI does not contain a valid VFS scheme
     */
    public VFSURI(String uri) throws ParseException
    {
        if (uri == null)
        {
            throw new IllegalArgumentException("cannot use null as uri");
        }
        if (!isVFS(uri))
        {
            throw new IllegalArgumentException("not a VFS URI " + uri);
        }
        // Only the scheme prefix is checked here. Authority and path are split lazily on first
        // access.
        mURI = uri;
    }

    private boolean isVFS(String uri)
    {
        return uri.startsWith(SCHEME_VFS_PREFIX);
    }

    private String parseUID(String uri)
    {
        String path = uri.substring(SCHEME_VFS_PREFIX.length());
        int idx = path.indexOf('/');
        if (idx == -1)
        {
            return uri.substring(SCHEME_VFS_PREFIX.length());
        }
        return path.substring(0, idx);
    }

    /**
     * Returns the authority, e.g. in the given example the authority "userId".
     * 
     * @return Always a string, e.g. "userId"
     */
    public String getAuthority()
    {
        return getUID();
    }

    /**
     * Returns the file system identifier.
     * 
     * @return Always a string, e.g. "userId"
     */
    public String getUID()
    {
        if (mCacheUID == null)
        {
            mCacheUID = parseUID(mURI);
        }
        return mCacheUID;
    }

    /**
     * Returns the semi-parsed URI (parsing errors are already caught from input).
     * 
     * @return
     */
    public String getURI()
    {
        return mURI;
    }

    @Override
    public String toString()
    {
        return mURI;
    }

    /**
     * The path basically is everything beyond the authority, e.g. for the given example "/path/to/file.exe"
     * 
     * @return The path beyond the authority including the root slash
     */
    public String getPath()
    {
        if (mCachePath == null)
        {
            mCachePath = mURI.substring(SCHEME_VFS_PREFIX.length() + getUID().length());
        }
        return mCachePath;
    }

    /**
     * Same as {@link #getPath()}, but removes any leading and trailing '/' characters
     * 
     * @return
     */
    public String getPathStripSlashes()
    {
        if (mCachePathStripSlashes == null)
        {
            mCachePathStripSlashes = getPath();
            // Strips repeated slashes at both ends, e.g. "//a/b/" becomes "a/b" and "/" becomes
            // "".
            while (mCachePathStripSlashes.length() > 0 && mCachePathStripSlashes.charAt(0) == '/')
            {
                mCachePathStripSlashes = mCachePathStripSlashes.substring(1);
            }
            while (mCachePathStripSlashes.length() > 0
                    && mCachePathStripSlashes.charAt(mCachePathStripSlashes.length() - 1) == '/')
            {
                mCachePathStripSlashes = mCachePathStripSlashes.substring(0, mCachePathStripSlashes.length() - 1);
            }

        }
        return mCachePathStripSlashes;
    }
    
    /**
     * Returns a path joined from all segments behind the given child idx, e.g. for path "a/b/c.txt" and 
     * provided idx=0, "b/c.txt" would be returned.
     * 
     * @param childIndex
     * @return
     */
    public String getPathBeyondSegment(int childIndex)
    {
    	// Segments after childIndex are joined with '/' between them, never leading or trailing.
    	// An index at or past the last segment gives "", and -1 gives the whole stripped path.
    	StringBuilder sb = new StringBuilder();
    	List<String > seg = getPathSegments();
    	if(childIndex > seg.size()-1)
    	{
    		return sb.toString();
    	}
    	for(int i = childIndex+1;i<seg.size();i++)
    	{
    		sb.append(seg.get(i));
    		if(i != seg.size()-1)
    		{
    			sb.append("/");
    		}
    	}
    	return sb.toString();
    }
    
    /**
     * Returns the single path segment
     * @param segmentIdx
     * @return
     */
    public String getPathSegment(int segmentIdx)
    {
    	List<String> seg = getPathSegments();
    	// An index past the end yields null instead of an exception.
    	if(segmentIdx > seg.size() -1)
    	{
    		return null;
    	}
    	return seg.get(segmentIdx);
    }

    /**
     * Returns the stipped path segments to the given path
     * 
     * @return
     */
    public List<String> getPathSegments()
    {
        if (mCachePathSegements == null)
        {
            // The split runs on the stripped path, so outer slashes produce no empty first or last
            // segment. The list is cached and handed to every caller, hence unmodifiable.
            mCachePathSegements = Collections.asUnmodifiableList(UtilText.split(getPathStripSlashes(), '/'));
        }
        return mCachePathSegements;
    }

    /**
     * Returns the amount od path segments.
     * 
     * @return
     */
    public int getPathSegmentCount()
    {
        return getPathSegments().size();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mURI == null) ? 0 : mURI.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VFSURI other = (VFSURI) obj;
        if (mURI == null)
        {
            if (other.mURI != null)
                return false;
        } else if (!mURI.equals(other.mURI))
            return false;
        return true;
    }

    @Override
    public int compareTo(VFSURI compare)
    {
        // Plain case-sensitive string order of the whole URI, consistent with equals.
        return mURI.compareTo(compare.mURI);
    }
    
    /**
     * Creates a VFSURI from the given target and path, ensuring the path starts with a '/'.
     * @param target
     * @param path
     * @return
     * @throws ParseException
     */
    public static VFSURI create(String target, String path)
    {
        if(path == null || path.length() ==0)
        {
            return new VFSURI(SCHEME_VFS_PREFIX + target+"/");
        }
        
        String str = new StringBuilder().append(SCHEME_VFS_PREFIX).append(target).append(path == null ? "/" : path.charAt(0) != '/' ? "/" + path : path).toString();
        return new VFSURI(str);
    }
    
    /**
     * Creates a VFSURI from the given target and path segments, joining the segments with '/'.
     * @param target
     * @param pathSegments
     * @return
     * @throws ParseException
     */
    public static VFSURI create(String target, String... pathSegments)
    {
        // Null segments and a lone "/" are skipped. A '/' goes between segments unless the segment
        // already ends with one, e.g. ("a", "b/", "c") gives "a/b/c". A skipped last segment
        // leaves the previous separator in place: ("a", null) gives "a/".
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i<pathSegments.length;i++)
        {
        	String segment = pathSegments[i];
        	if(segment == null || segment.length() == 0 || segment.equals("/"))
        	{
        		continue;
        	}
        	sb.append(segment);
        	if(segment.charAt(segment.length() - 1) != '/'  && i<pathSegments.length-1)
        	{
				sb.append('/');
        	}
        }
        String path = sb.toString();
        if(sb.length() == 0)
        {
        	return new VFSURI(SCHEME_VFS_PREFIX + target+"/");
        }
        String str = new StringBuilder().append(SCHEME_VFS_PREFIX).append(target).append(path == null ? "/" : path.charAt(0) != '/' ? "/" + path : path).toString();
        return new VFSURI(str);
    }
}
