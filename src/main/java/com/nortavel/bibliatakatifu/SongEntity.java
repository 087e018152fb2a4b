/*
 * Room entity for table t_sw, one row per verse, with each private field tied to a short or long
 * column name through @ColumnInfo. Room reads and writes rows through the public getter and setter
 * pairs, whose names follow the field names. The verse adapters and search pages read the book
 * name, chapter, verse, text and highlight colour from these objects. The pager splits results
 * into testament pages by the book number.
 */
package com.nortavel.bibliatakatifu;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One verse row of t_sw. Every row also carries its book's names, testament and chapter count,
 * so the first verse of a book stands for the book in the book lists. A verse counts as
 * highlighted while highlighted_color is not null.
 */
@Entity(tableName = "t_sw", indices = {@Index(value = "id", unique = true)})
public class SongEntity {

    // With autoGenerate on an int key, Room treats 0 as unset on insert and lets SQLite assign the
    // next id, so new rows should leave id at 0.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    // Book number, stored in column b. The search pager puts books up to 39 on its first testament
    // page and every higher number on the second.
    @ColumnInfo(name = "b")
    private int book_number;

    // Chapter and verse, in columns c and v, make up the "Book c:v" reference that both verse
    // adapters build from book_name.
    @ColumnInfo(name = "c")
    private int chapter_number;

    @ColumnInfo(name = "v")
    private int verse_number;

    // @NonNull makes Room declare column t NOT NULL. VersesSearchResultsAdapter lowercases this
    // text with no null check.
    @NonNull
    @ColumnInfo(name = "t")
    private String text;

    @ColumnInfo(name = "t_eng")
    private String text_english;

    @ColumnInfo(name = "book_name")
    private String book_name;

    @ColumnInfo(name = "book_name_english")
    private String book_name_english;

    @ColumnInfo(name = "testament")
    private String testament;

    // Stored as a plain int flag, not a boolean, matching the integer column.
    @ColumnInfo(name = "bookmarked")
    private int bookmarked;

    @ColumnInfo(name = "bookmarked_at")
    private String bookmarked_at;

    @ColumnInfo(name = "highlighted")
    private int highlighted;

    @ColumnInfo(name = "highlighted_at")
    private String highlighted_at;

    // VerseHighlightsAdapter passes this to Color.parseColor, which throws
    // IllegalArgumentException on strings it cannot read, such as "#FFEB3B" with a stray space. It
    // then compares the value, ignoring case, with Help.formatColorToHex of each colour choice to
    // find its name.
    @ColumnInfo(name = "highlighted_color")
    private String highlighted_color;

    @ColumnInfo(name = "link")
    private String link;

    @ColumnInfo(name = "notes")
    private String notes;

    // Kept as a String, not an int, so a caller must parse it before doing arithmetic with it.
    @ColumnInfo(name = "chapter_count")
    private String chapter_count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBook_number() {
        return book_number;
    }

    public void setBook_number(int book_number) {
        this.book_number = book_number;
    }

    public int getChapter_number() {
        return chapter_number;
    }

    public void setChapter_number(int chapter_number) {
        this.chapter_number = chapter_number;
    }

    public int getVerse_number() {
        return verse_number;
    }

    public void setVerse_number(int verse_number) {
        this.verse_number = verse_number;
    }

    // Room fills this field from a NOT NULL column, so rows read from the table carry a non-null
    // text.
    @NonNull
    public String getText() {
        return text;
    }

    public void setText(@NonNull String text) {
        this.text = text;
    }

    public String getText_english() {
        return text_english;
    }

    public void setText_english(String text_english) {
        this.text_english = text_english;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_name_english() {
        return book_name_english;
    }

    public void setBook_name_english(String book_name_english) {
        this.book_name_english = book_name_english;
    }

    public String getTestament() {
        return testament;
    }

    public void setTestament(String testament) {
        this.testament = testament;
    }

    public int getBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }

    public String getBookmarked_at() {
        return bookmarked_at;
    }

    public void setBookmarked_at(String bookmarked_at) {
        this.bookmarked_at = bookmarked_at;
    }

    public int getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(int highlighted) {
        this.highlighted = highlighted;
    }

    public String getHighlighted_at() {
        return highlighted_at;
    }

    public void setHighlighted_at(String highlighted_at) {
        this.highlighted_at = highlighted_at;
    }

    public String getHighlighted_color() {
        return highlighted_color;
    }

    public void setHighlighted_color(String highlighted_color) {
        this.highlighted_color = highlighted_color;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(String chapter_count) {
        this.chapter_count = chapter_count;
    }
}
