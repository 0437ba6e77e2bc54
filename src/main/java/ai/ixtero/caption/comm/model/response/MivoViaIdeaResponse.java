/*
 * Describes a two-level catalog of ideas: the response holds a language id, a time value and a
 * list of IdeaTypeModel groups, and each group holds its own list of Idea entries plus a name, an
 * English name and an emoji code. Each Idea repeats its type's names, so an idea can be shown
 * without a reference back to its group. All three classes are serializable beans with no logic;
 * lists and strings stay null and ints 0 until set.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class MivoViaIdeaResponse implements Serializable {
    private List<IdeaTypeModel> ideaTypeList;
    private int languageId;
    /**
     * A long value whose unit is not set here; nothing in this class reads it.
     */
    private long time;

    public List<IdeaTypeModel> getIdeaTypeList() {
        return ideaTypeList;
    }

    public int getLanguageId() {
        return languageId;
    }

    public long getTime() {
        return time;
    }

    public void setIdeaTypeList(List<IdeaTypeModel> ideaTypeList) {
        this.ideaTypeList = ideaTypeList;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Static nested, so Idea lists can be built without an enclosing response.
     */
    public static class Idea implements Serializable{

        /**
         * 描述
         */
        private String description;
        /**
         * emoji code
         */
        private String emojiCode;
        /**
         * id
         */
        private int id;

        /**
         * English form of the type name, copied into each idea alongside ideaTypeName.
         */
        private String ideaTypeEnglishName;
        /**
         * 创意类型名称
         */
        private String ideaTypeName;
        /**
         * 是否选中
         */
        private int isSelected;

        public String getDescription() {
            return description;
        }

        public String getEmojiCode() {
            return emojiCode;
        }

        public int getId() {
            return id;
        }

        public String getIdeaTypeEnglishName() {
            return ideaTypeEnglishName;
        }

        public String getIdeaTypeName() {
            return ideaTypeName;
        }

        /**
         * Selection is stored as an int rather than a boolean, and the class does not limit it to
         * 0 or 1.
         */
        public int getIsSelected() {
            return isSelected;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEmojiCode(String emojiCode) {
            this.emojiCode = emojiCode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdeaTypeEnglishName(String ideaTypeEnglishName) {
            this.ideaTypeEnglishName = ideaTypeEnglishName;
        }

        public void setIdeaTypeName(String ideaTypeName) {
            this.ideaTypeName = ideaTypeName;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }
    }

    /**
     * Group of ideas; its id, names and emoji code are independent of those carried in each Idea,
     * and nothing here keeps them in sync.
     */
    public static class IdeaTypeModel implements Serializable{
        /**
         * emoji code
         */
        private String emojiCode;
        /**
         * id
         */
        private int id;
        /**
         * 创意列表
         */
        private List<Idea> ideaList;

        private String ideaTypeEnglishName;
        /**
         * 创意类型名称
         */
        private String ideaTypeName;

        public String getEmojiCode() {
            return emojiCode;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the live list reference, so edits made through it change this group; null until
         * set.
         */
        public List<Idea> getIdeaList() {
            return ideaList;
        }

        public String getIdeaTypeEnglishName() {
            return ideaTypeEnglishName;
        }

        public String getIdeaTypeName() {
            return ideaTypeName;
        }

        public void setEmojiCode(String emojiCode) {
            this.emojiCode = emojiCode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdeaList(List<Idea> ideaList) {
            this.ideaList = ideaList;
        }

        public void setIdeaTypeEnglishName(String ideaTypeEnglishName) {
            this.ideaTypeEnglishName = ideaTypeEnglishName;
        }

        public void setIdeaTypeName(String ideaTypeName) {
            this.ideaTypeName = ideaTypeName;
        }
    }
}
