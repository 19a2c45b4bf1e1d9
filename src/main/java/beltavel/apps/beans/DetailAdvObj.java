/*
 * Holds one invoice line for DetailAdvAdapter's list: a row number, customer number and name,
 * invoice text, and the total and finished item counts. The two counts drive the row's color and
 * percentage.
 */
package beltavel.apps.beans;

public class DetailAdvObj {
	private int number;
	private String custno;
	private String custname;
	private String invoice;
	private int totitems;
	private int finishitems;
	
	/**
	 * Nothing is validated. DetailAdvAdapter treats fini as one of three states: 0, strictly
	 * between 0 and toti, or anything else.
	 */
	public DetailAdvObj (int no, String cno, String cna,  String inv, int toti, int fini){		
		this.number = no;
		this.custno = cno;
		this.custname = cna;
		this.invoice = inv;
		this.totitems = toti;
		this.finishitems = fini;
	}
	
	public int getNumber(){
		return number;
	}
	
	public void setNumber(int nu){
		this.number = nu;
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
	
	public String getInv(){
		return invoice;
	}
	
	public void setInv(String invo){
		this.invoice = invo;
	}	
	
	public int getTotItems(){
		return totitems;
	}
	
	public void setTotItems(int tit){
		this.totitems = tit;
	}	
	
	public int getFinishItems(){
		return finishitems;
	}
	
	public void setFinishItems(int fit){
		this.finishitems = fit;
	}	
	
	@Override
    public String toString() {
    	// Leaves out the invoice and ends with a trailing newline.
    	return number + "\n" + custno + "\n" + custname + "\n" + totitems + "\n" + finishitems + "\n"; 
    }
}
