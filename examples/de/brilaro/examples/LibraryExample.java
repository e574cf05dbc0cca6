/*
 * Runs a fixed sequence of VFS and XML calls against a fresh temporary folder and prints one line
 * per step. The folder is wrapped once as a VirtualDataObject by the filesystem singleton, and
 * later objects are reached from it or from fs. The order matters: notes are written before they
 * are read, listed, paged and zipped, and the child count from the listing feeds the XML edit.
 * Deleting the root at the end also removes the zip and settings.xml, since both are created
 * inside dir.
 */
package de.brilaro.examples;

import de.brilaro.core.collections.LazyImmutableAdapterList;
import de.brilaro.core.collections.ListAdapter;
import de.brilaro.core.xml.dom.XML;
import de.brilaro.core.xml.dom.XMLDocument;
import de.brilaro.core.xml.dom.XMLElement;
import de.brilaro.vfs.OperationCreate;
import de.brilaro.vfs.OperationDelete;
import de.brilaro.vfs.OperationStreamWrite;
import de.brilaro.vfs.Page;
import de.brilaro.vfs.Pager;
import de.brilaro.vfs.UtilVFS;
import de.brilaro.vfs.VFSURI;
import de.brilaro.vfs.VirtualDataObject;
import de.brilaro.vfs.filesystem.VFS_Filesystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the framework library as a program would: a temporary folder through the VFS (create, write, read, list,
 * page, zip) and an XML file in it read, changed and written back. Prints each step, then removes the folder.
 */
public class LibraryExample {

    public static void main(String[] args) throws Exception {
        VFS_Filesystem fs = VFS_Filesystem.getInstance();
        // createTempDirectory gives a new, empty folder on each run, so the example never meets
        // files left by an earlier run.
        File dir = Files.createTempDirectory("library-example").toFile();
        VirtualDataObject root = fs.asVDO(dir);
        System.out.println("folder    " + root.getURI());

        // a folder with five notes, written and read through the VFS
        VirtualDataObject notes = root.getAbstraction(OperationCreate.class).createChild("notes", true);
        // Each note holds "note number i" in UTF-8, which is 13 bytes for i from 1 to 5, so 65
        // bytes are written in all.
        for (int i = 1; i <= 5; i++) {
            VirtualDataObject note = notes.getAbstraction(OperationCreate.class).createChild("note" + i + ".txt", false);
            // Closing the stream in try-with-resources ends each write before the next note is
            // created or any note is read.
            try (OutputStream out = note.getAbstraction(OperationStreamWrite.class).writeStream()) {
                out.write(("note number " + i).getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        UtilVFS.transfer(notes.getChild("note3.txt"), text);
        System.out.println("read      note3.txt: \"" + text.toString("UTF-8") + "\"");
        List<VirtualDataObject> children = new ArrayList<>(notes.getChildren());
        // The children are copied before sorting so the list that getChildren returned is left as
        // it was. Ids compare as strings, which orders note1 to note5 as expected but would put
        // note10 before note2.
        children.sort((a, b) -> a.getId().compareTo(b.getId()));
        System.out.println("list      notes/ has " + children.size() + " files, " + UtilVFS.getRecursiveSize(notes) + " bytes");

        // the listing in pages of two
        final List<VFSURI> uris = UtilVFS.getURIs(children);
        Pager pager = new Pager(fs, new LazyImmutableAdapterList<>(new ListAdapter<VFSURI>() {
            public int getCount() {
                return uris.size();
            }

            public VFSURI get(int idx) {
                return uris.get(idx);
            }

            public void close() {
            }
        }));
        // If getSize() counts the five URIs, p runs 0, 1 and 2 while p*2 stays below five, giving
        // pages of two, two and one entry.
        for (int p = 0; p * 2 < pager.getSize(); p++) {
            Page page = pager.getPage(p, 2);
            StringBuilder ids = new StringBuilder();
            for (VirtualDataObject v : page.getContent()) {
                ids.append(' ').append(v.getId());
            }
            System.out.println("page " + page.getPageNumber() + "    " + ids.toString().trim());
        }
        pager.close();

        // the folder zipped into a file beside it
        File zip = new File(dir, "notes.zip");
        // The zip is written into dir, beside notes rather than inside it, so zipping notes does
        // not meet its own output.
        try (OutputStream out = new FileOutputStream(zip)) {
            UtilVFS.zipContainer(notes, out, null);
        }
        System.out.println("zip       notes.zip: " + zip.length() + " bytes, "
                + UtilVFS.getZipTotalUncompressedSize(fs.asVDO(zip)) + " bytes of content");

        // an XML file read, changed and written back
        File settings = new File(dir, "settings.xml");
        Files.write(settings.toPath(), "<settings><notes count=\"0\"/></settings>".getBytes(StandardCharsets.UTF_8));
        XMLDocument doc = XML.load(settings);
        XMLElement count = doc.getChildElementByPath("notes");
        System.out.println("xml read  notes count=" + count.getAttributeAsInt("count"));
        count.setAttribute("count", children.size());
        count.createChildElement("zip").setValue(zip.getName());
        XML.write(doc, settings);
        System.out.println("xml write settings.xml:\n" + new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8).trim());

        root.getAbstraction(OperationDelete.class).delete();
        System.out.println("removed   " + root.getURI());
    }
}
