/*
 * Holds a list of Event entries, each with a seq number, a sentenceSeq number, a text string in
 * srtContent and a list of Character entries. Each Character records one character string with
 * characterIndex, wordIndex and wordLastCharacterIndex ints, plus breakType and superSize ints.
 * Data is reached by walking events and then each event's characters.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;
import java.util.List;

public class SplitSentencesJsResult implements Serializable {
    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public static class Character implements Serializable {
        private int breakType;
        /**
         * A String rather than a char, so one entry can hold text that needs more than one UTF-16
         * unit.
         */
        private String character;
        private int characterIndex;
        private int superSize;
        private int wordIndex;
        /**
         * No check ties wordLastCharacterIndex to characterIndex or wordIndex; every int field
         * here reads 0 when unset.
         */
        private int wordLastCharacterIndex;

        public int getBreakType() {
            return breakType;
        }

        public String getCharacter() {
            return character;
        }

        public int getCharacterIndex() {
            return characterIndex;
        }

        public int getSuperSize() {
            return superSize;
        }

        public int getWordIndex() {
            return wordIndex;
        }

        public int getWordLastCharacterIndex() {
            return wordLastCharacterIndex;
        }

        public void setBreakType(int breakType) {
            this.breakType = breakType;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public void setCharacterIndex(int characterIndex) {
            this.characterIndex = characterIndex;
        }

        public void setSuperSize(int superSize) {
            this.superSize = superSize;
        }

        public void setWordIndex(int wordIndex) {
            this.wordIndex = wordIndex;
        }

        public void setWordLastCharacterIndex(int wordLastCharacterIndex) {
            this.wordLastCharacterIndex = wordLastCharacterIndex;
        }
    }

    public static class Event implements Serializable {
        /**
         * Null when unset; each element is SplitSentencesJsResult.Character, not
         * java.lang.Character, since the nested type shadows it everywhere inside this class.
         */
        private List<Character> characters;
        private int sentenceSeq;
        private int seq;
        /**
         * Plain text as received; nothing here parses or checks its format.
         */
        private String srtContent;

        public List<Character> getCharacters() {
            return characters;
        }

        public int getSentenceSeq() {
            return sentenceSeq;
        }

        public int getSeq() {
            return seq;
        }

        public String getSrtContent() {
            return srtContent;
        }

        public void setCharacters(List<Character> characters) {
            this.characters = characters;
        }

        public void setSentenceSeq(int sentenceSeq) {
            this.sentenceSeq = sentenceSeq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setSrtContent(String srtContent) {
            this.srtContent = srtContent;
        }
    }
}
