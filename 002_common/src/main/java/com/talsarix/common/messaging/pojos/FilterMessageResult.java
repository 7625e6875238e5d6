package com.talsarix.common.messaging.pojos;

/**
 *   Return object used by MessageUtil Class to return set of de-duplicated and duplicated records. 
 * The first set i.e. uniqueResults will have only unique records and second set i.e. duplicateResults,
 * will have all the duplicate records.
 **/

public class FilterMessageResult {

	/** List of unique messages */
	private FilterMessageBean[] uniqueResults = null;
	
	/** List of duplicate messages */
	private FilterMessageBean[] duplicateResults = null;

	/**
	 * @return the duplicateResults
	 */
	public FilterMessageBean[] getDuplicateResults() {
		// Both arrays stay null until MessageUtil.createPackages sets them; after that call they
		// are never null, but may be empty.
		return duplicateResults;
	}

	/**
	 * @param duplicateResults the duplicateResults to set
	 */
	public void setDuplicateResults(FilterMessageBean[] duplicateResults) {
		this.duplicateResults = duplicateResults;
	}

	/**
	 * @return the uniqueResults
	 */
	public FilterMessageBean[] getUniqueResults() {
		return uniqueResults;
	}

	/**
	 * @param uniqueResults the uniqueResults to set
	 */
	public void setUniqueResults(FilterMessageBean[] uniqueResults) {
		// For a given run the unique array holds exactly one entry per run of equal beans, in the
		// sorted order.
		this.uniqueResults = uniqueResults;
	}
	
	
}
