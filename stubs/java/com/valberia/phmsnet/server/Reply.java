/*
 * Part of the stand-in for the native client library PhmsNet and its case server (see PhmsServer).
 * A reply file: XML encoded GBK, as com.JallaTec.xmlparser.XMLParse reads it.
 */
package com.valberia.phmsnet.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

class Reply {
    private final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?>\n");
    private final Deque<String> open = new ArrayDeque<>();

    Reply(String root) {
        open(root);
    }

    Reply open(String tag) {
        xml.append('<').append(tag).append(">\n");
        open.push(tag);
        return this;
    }

    Reply close() {
        xml.append("</").append(open.pop()).append(">\n");
        return this;
    }

    /** A leaf element; an absent or empty value writes none. */
    Reply leaf(String tag, Object value) {
        String v = value == null ? "" : value.toString();
        if (!v.isEmpty()) {
            xml.append('<').append(tag).append('>')
                    .append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(tag).append(">\n");
        }
        return this;
    }

    /** The given tags, each with the record's value under the same name. */
    Reply leaves(Map<String, String> rec, String... tags) {
        for (String tag : tags) {
            leaf(tag, rec.get(tag));
        }
        return this;
    }

    /** recordtotal, pagetotal, pagenow and pagesize of one page of a list, and that page. */
    <T> List<T> page(List<T> all, long page, long first, long size) {
        long now = Math.max(page, first);
        int from = (int) Math.min(all.size(), (now - first) * size);
        leaf("recordtotal", all.size()).leaf("pagetotal", (all.size() + size - 1) / size)
                .leaf("pagenow", now).leaf("pagesize", size);
        return all.subList(from, (int) Math.min(all.size(), from + size));
    }

    void write(String path) throws IOException, PhmsServer.Fail {
        while (!open.isEmpty()) {
            close();
        }
        PhmsServer.checkAbort();
        Files.write(new File(path).toPath(), xml.toString().getBytes(Charset.forName("GBK")));
    }
}
