/*
 * Holds one saved reading position for a document: its id, local PDF path, cover, page number, a
 * type tag and an optional message. It can be built from a Documents_pojo, or passed between
 * Android components as a Parcelable, where the Parcel constructor reads fields in exactly the
 * order writeToParcel writes them.
 */
package com.fenrivex.showcase.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrivex.showcase.android.global.Commons;

public class BookmarkPojo implements Parcelable {

    /**
     * Starts at 0 and is not assigned by the Documents_pojo constructor, so callers set it
     * themselves when they need one.
     */
    int bookmark_id;
    String document_id;
    String pdf_path;
    String cover_image;
    String bookmarkType;
    String bookmarkMessage;
    int page_no;


     public BookmarkPojo(){};

    /**
     * Copies what a bookmark needs from the document, including the page it is on, and tags the
     * result as Commons.BOOKMARK; bookmark_id and bookmarkMessage stay at 0 and null.
     */
    public BookmarkPojo(Documents_pojo model)
    {
        setCover_image(model.getCover());
        setDocument_id(model.getDocument_id());
       
        setPdf_path(model.getPdf_path());
        setPage_no(model.getPage_no());
        setCover_image(model.getCover());
        setBookmarkType(Commons.BOOKMARK);
    }

    /**
     * Reads an int, five strings and an int, in the same order writeToParcel writes them; changing
     * the order on one side only would shift every later field.
     */
    protected BookmarkPojo(Parcel in) {
        bookmark_id = in.readInt();
        document_id = in.readString();
        pdf_path = in.readString();
        cover_image = in.readString();
        bookmarkType = in.readString();
        bookmarkMessage = in.readString();
        page_no = in.readInt();
    }

    public static final Creator<BookmarkPojo> CREATOR = new Creator<BookmarkPojo>() {
        @Override
        public BookmarkPojo createFromParcel(Parcel in) {
            return new BookmarkPojo(in);
        }

        @Override
        public BookmarkPojo[] newArray(int size) {
            return new BookmarkPojo[size];
        }
    };


    public int getBookmark_id() {
        return bookmark_id;
    }

    public void setBookmark_id(int bookmark_id) {
        this.bookmark_id = bookmark_id;
    }

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public String getPdf_path() {
        return pdf_path;
    }

    public void setPdf_path(String pdf_path) {
        this.pdf_path = pdf_path;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getBookmarkType() {
        return bookmarkType;
    }

    public void setBookmarkType(String bookmarkType) {
        this.bookmarkType = bookmarkType;
    }

    public String getBookmarkMessage() {
        return bookmarkMessage;
    }

    public void setBookmarkMessage(String bookmarkMessage) {
        this.bookmarkMessage = bookmarkMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookmark_id);
        dest.writeString(document_id);
        dest.writeString(pdf_path);
        dest.writeString(cover_image);
        dest.writeString(bookmarkType);
        dest.writeString(bookmarkMessage);
        dest.writeInt(page_no);
    }
}
