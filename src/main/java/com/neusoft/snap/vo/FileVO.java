/*
 * Read-only once filled: there are getters but no setters and no constructor arguments, so the
 * values come from whatever fills the fields. equals and hashCode use only id, so a HashSet or a
 * list search treats two listings with the same id as the same entry.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * A file or folder of the online disk, as the server lists it; two are equal when their ids are.
 */
public class FileVO implements Serializable {
    private String id;
    private String name;
    /** "dir" or "file". */
    private String fileType;
    /** The file's extension, e.g. "jpg". */
    private String type;
    /** The stored file's id, for its download URL. */
    private String uid;
    private String pathId;
    private long size;
    private long updateTime;
    private String creatorId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFileType() {
        return fileType;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getPathId() {
        return pathId;
    }

    public long getSize() {
        return size;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    @Override
    public boolean equals(Object o) {
        // Name, size, type and update time are ignored, so a renamed or updated copy with the same
        // id still matches.
        return o instanceof FileVO && id != null && id.equals(((FileVO) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since equal ids give equal hashes; a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
