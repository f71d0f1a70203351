/*
 * Holds a MAPI byte chunk whose bytes can stay in a POIFS document instead of memory.
 * readValue(DocumentNode) records the node, and while one is set, stream input is skipped and
 * getValue and writeValue read from the node on demand. setValue drops the node and returns to
 * in-memory bytes.
 */
package org.apache.poi.hsmf.datatypes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.DocumentNode;
import org.apache.poi.util.IOUtils;

public class ByteChunkDeferred extends ByteChunk {

    private DocumentNode node;

    public ByteChunkDeferred(String namePrefix, int chunkId, Types.MAPIType type) {
        super(namePrefix, chunkId, type);
    }

    public void readValue(DocumentNode node) {
        this.node = node;
    }

    @Override
    public void readValue(InputStream value) throws IOException {
        // Once a node is recorded, stream input is ignored so the deferred source stays
        // authoritative.
        if (node != null) {
            return;
        }
        super.readValue(value);
    }

    @Override
    public void writeValue(OutputStream out) throws IOException {
        if (node == null) {
            super.writeValue(out);
            return;
        }
        try (DocumentInputStream dis = createDocumentInputStream()) {
            IOUtils.copy(dis, out);
        }
    }

    @Override
    public byte[] getValue() {
        if (node == null) {
            return super.getValue();
        }
        try (DocumentInputStream dis = createDocumentInputStream()) {
            // Reads exactly node.getSize() bytes; an IOException becomes a null result rather than
            // a thrown exception.
            return IOUtils.toByteArray(dis, node.getSize());
        } catch (IOException ignore) {
            return null;
        }
    }

    @Override
    public void setValue(byte[] value) {
        // The node is cleared first, so later getValue and writeValue calls return the new bytes
        // instead of the document's contents.
        node = null;
        super.setValue(value);
    }

    private DocumentInputStream createDocumentInputStream() throws IOException {
        // Casts the node's parent to DirectoryNode, so a node whose parent is another type makes
        // this throw a ClassCastException.
        return ((DirectoryNode)node.getParent()).createDocumentInputStream(node);
    }
}
