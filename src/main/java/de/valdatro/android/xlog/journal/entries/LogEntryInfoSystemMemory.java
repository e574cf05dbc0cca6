/*
 * A journal entry that carries a system-memory snapshot. writePayload writes it as one empty
 * systemMemory element with eight attributes, each the string form of a getter on the snapshot.
 * logConsole does nothing, so this entry shows up only in serialized output.
 */
package de.valdatro.android.xlog.journal.entries;

import de.brilaro.android.core.info.InfoSystemMemory;
import de.brilaro.core.xml.XmlSerializer;
import de.brilaro.xlog.journal.JournalEntryObject;

import java.io.IOException;

public class LogEntryInfoSystemMemory extends JournalEntryObject
{
    /**
     * Read without a null check in writePayload, so it must be set by then.
     */
    private InfoSystemMemory mMemory;

    public LogEntryInfoSystemMemory(String tag, Class<?> container, Object instance, String msg, int level,
                                    InfoSystemMemory memory)
    {
        super(tag, container, instance, msg, level);
        mMemory = memory;
    }

    @Override public void writePayload(XmlSerializer serializer) throws IOException
    {
        serializer.startTag(null, "systemMemory");
        // Appending an empty string turns each numeric value into its decimal text.
        serializer.attribute(null, "buffers", mMemory.getBuffers() + "");
        serializer.attribute(null, "cached", mMemory.getCached() + "");
        serializer.attribute(null, "free", mMemory.getFree() + "");
        serializer.attribute(null, "idle", mMemory.getIdle() + "");
        serializer.attribute(null, "swapFree", mMemory.getSwapFree() + "");
        serializer.attribute(null, "swapTotal", mMemory.getSwapTotal() + "");
        serializer.attribute(null, "threshold", mMemory.getThreshold() + "");
        serializer.attribute(null, "total", mMemory.getTotal() + "");

        serializer.endTag(null, "systemMemory");
    }

    @Override public void logConsole()
    {
    }
}
