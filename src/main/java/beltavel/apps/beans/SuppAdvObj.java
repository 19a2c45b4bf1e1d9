/*
 * Holds a customer number and name together with three invoice counts named pending, in process
 * and finished, each stored exactly as passed to the constructor.
 */
package beltavel.apps.beans;

public class SuppAdvObj {
	private String custno;
	private String custname;
	private int facspending;
	private int facsinproc;
	private int facsfinish;
	
	/**
	 * The counts go in the order fpen, finp, ffin. All three are int, so passing them in the wrong
	 * order compiles and silently mixes up the counts.
	 */
	public SuppAdvObj (String cno, String cna, int fpen, int finp, int ffin){		
		this.custno = cno;
		this.custname = cna;
		this.facspending = fpen;
		this.facsinproc = finp;
		this.facsfinish = ffin;
	}
	
	public String getCustno(){
		return custno;
	}
	
	public void setCustno(String custn){
		this.custno = custn;
	}
	
	public String getCustna(){
		return custname;
	}
	
	public void setCustna(String custnam){
		this.custname = custnam;
	}
	
	public int getFacsPend(){
		return facspending;
	}
	
	public void setFacsPending(int fp){
		this.facspending = fp;
	}
	
	public int getFacsInProc(){
		return facsinproc;
	}
	
	public void setFacsInProc(int fip){
		this.facsinproc = fip;
	}
	
	public int getFacsFinish(){
		return facsfinish;
	}
	
	public void setFacsFinish(int ff){
		this.facsfinish = ff;
	}
	
	@Override
    public String toString() {
    	// Prints the five fields one per line, with no trailing newline.
    	return custno + "\n" + custname + "\n" + facspending + "\n" + facsinproc + "\n" + facsfinish; 
    }
}
