package com.talsarix.common.messaging.pojos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class that does the de-duplication. Can also be used for any comparison utilizing the comparators.
 **/
public class MessageUtil {
	
	/** String to specify what process is being used */
	protected String processType = "";

	/** String used to define the connection for JMS */
	protected String endPoint = "";
	
	/** Secondary endpoint definition */
	protected String secondaryEndpoint = "";
	
	/** String used to specify what key store would be used to connect the JMS queue specified by endpoint */
	protected String keyStorePath = "";

	/** Key store password*/
	protected String keyStorePassword = "";
	
	/** Flag that defines if primary or secondary endpoint is used*/
	private boolean bindToSecondary = false;

	/** Logger */
	private static final Log logger = LogFactory.getLog(MessageUtil.class);

	/**
	 * Constructs the Message filter and provides the unique set and the duplicate set. The duplicate
	 * set is not de-duplicated but is only comprehensive list of all the duplicate messages received. 
	 * 
	 * @return FilterMessageResult
	 * @see com.talsarix.common.messaging.pojos.FilterMessageResult
	 */
	@SuppressWarnings("unchecked")
	public FilterMessageResult createPackages(FilterMessageBean[] messages,Object comparator)
	throws Exception {
		FilterMessageResult finalResults = new FilterMessageResult();
		ArrayList uniqueObjects = new ArrayList();
		ArrayList duplicateObjects = new ArrayList();
		// Arrays.asList wraps the caller's array, so the sort below reorders the caller's messages
		// array in place. A null array throws here rather than giving an empty result.
		List temp = Arrays.asList(messages);
		if(temp != null && !temp.isEmpty()){
			// The comparator must be a Comparator over FilterMessageBean and must place beans that
			// are equal() next to each other. The scan below only compares neighbours.
			Collections.sort(temp,(Comparator) comparator); 
			messages = (FilterMessageBean[])temp.toArray(new FilterMessageBean[temp.size()]);
			for(int i=0; i < messages.length;i++){
				FilterMessageBean parentBean = messages[i];
				uniqueObjects.add(parentBean);
				// The inner loop walks the run of beans equal to parentBean. Setting i to p makes
				// the outer i++ resume at the first bean that differs. For example, sorted A,A,B
				// gives unique [A,B] and duplicate [A].
				inner:for(int p=i;p<messages.length;p++){
					if((p+1) < messages.length){
						if(parentBean.equals(messages[p+1])){
							duplicateObjects.add(messages[p+1]);
							i=p;
						}
						else {
							i=p;
							break inner;
						}
					}
					else{
						i=p;
						break inner;
					}
				}
			}
		}
		// An empty input gives two empty arrays, never null.
		FilterMessageBean[] uniqueFinished = (FilterMessageBean[]) uniqueObjects.toArray(new FilterMessageBean[uniqueObjects.size()]);
		FilterMessageBean[] duplicateFinished = (FilterMessageBean[]) duplicateObjects.toArray(new FilterMessageBean[duplicateObjects.size()]);
		finalResults.setDuplicateResults(duplicateFinished);
		finalResults.setUniqueResults(uniqueFinished);
		return finalResults;
	}
}
