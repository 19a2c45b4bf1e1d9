/*
 * Holds the values of one customer summary row: an image resource id, customer number and name,
 * and two invoice counts. All are set through the constructor and can be replaced by the setters.
 */
package beltavel.apps.beans;

public class CustAdvObj {
    private int imageId;
    private String custno;
    private String custname;
    private int totalinvs;
    private int totalsupinvs;

    /**
     * Arguments map in order to imageId, custno, custname, totalinvs and totalsupinvs. Nothing is
     * checked, so nulls and negative counts are stored as given.
     */
    public CustAdvObj(int imgId, String custno, String custna, int totinvs, int totsupinvs) {
        this.imageId = imgId;
        this.custno = custno;
        this.custname = custna;
        this.totalinvs = totinvs;
        this.totalsupinvs = totsupinvs;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imId) {
        this.imageId = imId;
    }

    public String getCustno() {
        return custno;
    }

    public void setCustno(String custn) {
        this.custno = custn;
    }

    public String getCustna() {
        return custname;
    }

    public void setCustna(String custnam) {
        this.custname = custnam;
    }

    public int getTotinvs() {
        return totalinvs;
    }

    public void setTotalinvs(int ti) {
        this.totalinvs = ti;
    }

    public int getTotalsupinvs() {
        return totalsupinvs;
    }

    public void setTotalsupinvs(int tsi) {
        this.totalsupinvs = tsi;
    }

    @Override
    public String toString() {
    	// Joins four fields with newlines and leaves out imageId, so two objects that differ only
    	// in their image print the same text.
    	return custno + "\n" + custname + "\n" + totalinvs + "\n" + totalsupinvs; 
    }
}
