/*
 * Checks package type strings against the four constants in Constants. In both checks a null type
 * counts as true.
 */
package it.evvitro.miratourcomune.util;

public class PackageTypeUtil {
	
	/*
	 * Return true if package type is valid
	 * */
	
	public static Boolean isPackageTypeValid(String packageType){
		
		// Accepts null, base, gratis, pagamento or elemento; equals is case-sensitive, so "Base"
		// returns false.
		if(packageType != null && 
				(packageType.equals(Constants.PACKAGE_TYPE_BASE) || packageType.equals(Constants.PACKAGE_TYPE_GRATIS)
			  || packageType.equals(Constants.PACKAGE_TYPE_PAGAMENTO) || packageType.equals(Constants.PACKAGE_TYPE_ELEMENTO)))
			return true;
		else if(packageType == null)
			return true;
		else
			return false;
	}
	
	/*
	 * Return true if package type is visible
	 * */
	
	public static Boolean isItemVisible(String packageType){
		
		// Only null, base and gratis are visible; for example, pagamento passes the validity check
		// but is not visible.
		if(packageType != null && 
				(packageType.equals(Constants.PACKAGE_TYPE_BASE) || packageType.equals(Constants.PACKAGE_TYPE_GRATIS)))
			return true;
		else if(packageType == null)
			return true;
		else
			return false;
	}

}
