package app.ui.search.result;

/**
 * One row of the paid search result. name holds "member name - member id".
 */
public class MemberResult {

    public String position, name, dob, education, place, photo;

    public MemberResult(String position, String name, String dob, String education, String place, String photo) {
        this.position = position;
        this.name = name;
        this.dob = dob;
        this.education = education;
        this.place = place;
        this.photo = photo;
    }

    /**
     * The member id, which follows the last " - " of name.
     */
    public String getMemberId() {
        return name.substring(name.lastIndexOf(" - ") + 3);
    }
}
