/*
 * Holds one prescription as plain, unchecked strings, each set through its own setter. Only
 * stylist, note and created have getters, and Prescriptions reads those three to build a list row.
 * The other six fields, including status and read, can be written but never read back through this
 * class.
 */
package com.fenvarix.depilbrazilwaxing.integration;

/** One prescription that a stylist wrote for the client. */
public class PrescObj {

    private String id;
    private String staff_id;
    private String guest;
    private String stylist;
    private String note;
    private String status;
    private String read;
    private String slc_id;
    private String created;

    public void setId(String id) {
        this.id = id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getStylist() {
        return stylist;
    }

    public void setStylist(String stylist) {
        this.stylist = stylist;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setSlc_id(String slc_id) {
        this.slc_id = slc_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
