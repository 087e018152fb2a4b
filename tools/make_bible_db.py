#!/usr/bin/env python3
"""Writes src/main/assets/bible_sw.db: table t_sw as SongsDB_Impl validates it, user_version 3.

All verse text is placeholder, generated below (no Bible translation). Distinctive words found in
several verses of both testaments: "upendo"/"love" (verse 2 of every chapter) and "nuru"/"light"
(verse 3 of every chapter). Verses of the day: notes = '1' on verse 1:1 of the books in DAY_BOOKS.
Room writes room_master_table itself on first open, after validating the schema.
Run from the project root: python3 tools/make_bible_db.py
"""
import os
import sqlite3

BOOKS = ("Mwanzo|Genesis,Kutoka|Exodus,Mambo ya Walawi|Leviticus,Hesabu|Numbers,Kumbukumbu la Torati|Deuteronomy,"
         "Yoshua|Joshua,Waamuzi|Judges,Ruthu|Ruth,1 Samweli|1 Samuel,2 Samweli|2 Samuel,1 Wafalme|1 Kings,"
         "2 Wafalme|2 Kings,1 Mambo ya Nyakati|1 Chronicles,2 Mambo ya Nyakati|2 Chronicles,Ezra|Ezra,"
         "Nehemia|Nehemiah,Esta|Esther,Ayubu|Job,Zaburi|Psalms,Mithali|Proverbs,Mhubiri|Ecclesiastes,"
         "Wimbo Ulio Bora|Song of Songs,Isaya|Isaiah,Yeremia|Jeremiah,Maombolezo|Lamentations,Ezekieli|Ezekiel,"
         "Danieli|Daniel,Hosea|Hosea,Yoeli|Joel,Amosi|Amos,Obadia|Obadiah,Yona|Jonah,Mika|Micah,Nahumu|Nahum,"
         "Habakuki|Habakkuk,Sefania|Zephaniah,Hagai|Haggai,Zekaria|Zechariah,Malaki|Malachi,Mathayo|Matthew,"
         "Marko|Mark,Luka|Luke,Yohana|John,Matendo ya Mitume|Acts,Warumi|Romans,1 Wakorintho|1 Corinthians,"
         "2 Wakorintho|2 Corinthians,Wagalatia|Galatians,Waefeso|Ephesians,Wafilipi|Philippians,"
         "Wakolosai|Colossians,1 Wathesalonike|1 Thessalonians,2 Wathesalonike|2 Thessalonians,"
         "1 Timotheo|1 Timothy,2 Timotheo|2 Timothy,Tito|Titus,Filemoni|Philemon,Waebrania|Hebrews,Yakobo|James,"
         "1 Petro|1 Peter,2 Petro|2 Peter,1 Yohana|1 John,2 Yohana|2 John,3 Yohana|3 John,Yuda|Jude,"
         "Ufunuo|Revelation").split(",")
# Verse counts per chapter; every other book has two chapters of three verses.
CHAPTERS = {1: [6, 5, 7, 5], 19: [4, 4, 4, 4, 4], 40: [5, 6, 4], 43: [6, 5, 7, 5], 66: [4, 5, 3]}
DAY_BOOKS = (1, 5, 19, 20, 23, 40, 43, 45, 50, 62)
SW = ["Neno la {} {}:{} linasomwa.", "Upendo wa {} {}:{} unadumu.", "Nuru ya {} {}:{} inaangaza."]
EN = ["The word of {} {}:{} is read.", "The love of {} {}:{} endures.", "The light of {} {}:{} shines."]

path = os.path.join("src", "main", "assets", "bible_sw.db")
if os.path.exists(path):
    os.remove(path)
db = sqlite3.connect(path)
db.execute("PRAGMA page_size = 1024")
db.execute("CREATE TABLE `t_sw` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `b` INTEGER NOT NULL, "
           "`c` INTEGER NOT NULL, `v` INTEGER NOT NULL, `t` TEXT NOT NULL, `t_eng` TEXT, `book_name` TEXT, "
           "`book_name_english` TEXT, `testament` TEXT, `bookmarked` INTEGER NOT NULL, `bookmarked_at` TEXT, "
           "`highlighted` INTEGER NOT NULL, `highlighted_at` TEXT, `highlighted_color` TEXT, `link` TEXT, "
           "`notes` TEXT, `chapter_count` TEXT)")
db.execute("CREATE UNIQUE INDEX `index_t_sw_id` ON `t_sw` (`id`)")
for b, names in enumerate(BOOKS, 1):
    sw, en = names.split("|")
    counts = CHAPTERS.get(b, [3, 3])
    for c, verses in enumerate(counts, 1):
        for v in range(1, verses + 1):
            note = "1" if b in DAY_BOOKS and c == 1 and v == 1 else None
            db.execute("INSERT INTO t_sw (b, c, v, t, t_eng, book_name, book_name_english, testament, bookmarked, "
                       "highlighted, link, notes, chapter_count) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0, 0, ?, ?, ?)",
                       (b, c, v, SW[(v - 1) % 3].format(sw, c, v), EN[(v - 1) % 3].format(en, c, v), sw, en,
                        "old" if b <= 39 else "new", "%s %d:%d" % (sw, c, v), note, str(len(counts))))
db.execute("PRAGMA user_version = 3")
db.commit()
db.execute("VACUUM")
db.close()
