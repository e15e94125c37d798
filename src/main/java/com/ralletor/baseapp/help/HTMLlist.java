package com.ralletor.baseapp.help;

import com.ralletor.afw.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses one help file, either a manual HTML page or a JavaHelp XML file, into helpitemlist. Each
 * item's array holds the name in slot 0, the URL in slot 1 and the help ID in slot 2.
 */
public class HTMLlist {
	
    /**
     * is depth level counter when parsing through the tree of HTML file elements (provided as input argument)
     */
    public int level = 0;

	/**
	 * Document root element
	 */
	public Element root;
	
	/**
	 * This is the 1-based index of the last item added. The parsers insert at helpitemcounter-1,
	 * which appends only while the list size equals the counter minus one; otherwise add(index)
	 * throws IndexOutOfBoundsException.
	 */
	public int  helpitemcounter = 0;
	
	public List<HelpListItem> helpitemlist;
	
	private static Logger logger = Logger.getInstanceFor(HTMLlist.class);


    /**
     * Constructor
     */
    public HTMLlist() {
        this.level = 1;
        this.root = null;
        this.helpitemcounter = 0;
        this.helpitemlist = new ArrayList<HelpListItem>();
    }
    
    /**
     * Constructor. Requires an input File to parse the help list from,
     * a 'type' string selecting how the file is parsed, and the
     * depth level to search to
     * 
     * @param inputfile that represents a document to parsed and set as base document for the list
     */
    public HTMLlist(File inputfile, String type, int level) {
        this.level = level;
        this.root = null;
        this.helpitemcounter = 0;
        // The list stays null until createList runs, and createList always allocates it before
        // parsing.
        this.helpitemlist = null;
		if (logger == null) {
			logger = Logger.getInstanceFor(HTMLlist.class);
		}
        createList(inputfile, type, level);
    }

    /**
     * Create and initialize the list of helpitems from a manual or JavaHelp document.
     * @param inputfile :
     * @param type :
     * @param level : 
     */
    public void createList(File inputfile, String type, int level) {
        // Resetting both the list and the counter means a second call replaces earlier content
        // instead of appending to it.
        this.helpitemlist = new ArrayList<HelpListItem>();
        this.helpitemcounter = 0;
		Document doc = null;
    	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
    	try {
    			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
    			doc = docBuilder.parse(inputfile);
    	} catch (Exception ex) {
    		System.out.println("<XMLUtil>Error: could not parse XML string");
    		// On a parse failure the list is left empty, root keeps its previous value, and no
    		// level remapping happens.
    		return;
    	}
    	if (doc != null) {
    		root = doc.getDocumentElement();
    	}
        // An unrecognised type leaves the list empty. Each search passes level as both the base
        // level and the remaining depth.
        if ("manualindex".equals(type)) {
            searchElementsIndex(root, level);
        } else if ("manualTOC".equals(type)) {
            searchElementsTOC(root, level);
        }else if ("javahelpTOC".equals(type)) {
            searchElementsJavaHelp(root, "tocitem", level);
        } else if ("javahelpIndex".equals(type)) {
            searchElementsJavaHelp(root, "indexitem", level);
        } else if ("javahelpMap".equals(type)) {
            searchElementsJavaHelp(root, "mapID", level);
        }
        /* Reformatting item level values */
        indentHelpItems(this.helpitemlist);
    }

    /**
     * Remap the level values of the items of the list: level 4 becomes 0,
     * level 3 becomes 2 and level 5 becomes 3
     * @param list
     */
    public void indentHelpItems(List<HelpListItem> list) {
        // Each item is tested once against its original level, so 5 becomes 3 and does not go on
        // to become 2 in the same pass. A second call is not idempotent: a 3 produced by the first
        // call becomes 2. Any other value, such as the default 99999 or a negative level, is left
        // unchanged.
        for (int i=0; i<list.size();i++) {
        	HelpListItem item = list.get(i);
        	if (item.getLevel() == 4) {
        		item.setLevel(0);
        	} else if (item.getLevel() == 3) {
        		item.setLevel(2);
        	} else if (item.getLevel() == 5) {
        		item.setLevel(3);
        	}
        }
    }
    

	/**
	 * Look in the list of helpitem URLs for a given helpID and return the corresponding existing help URL . If no item has been found, return null
	 * @param helpID :
	 * @return String
	 */
	protected String contains(String helpID)
	{
		String retVal = null;
		
		
		for(int i=0; i<helpitemlist.size(); i++)
		{
			HelpListItem item = helpitemlist.get(i);
			 
			// Compares against the ID in slot 2 and returns the URL of the first match. Items with
			// a null ID never match. A null helpID throws NullPointerException.
			if( helpID.equals(item.getHelpitem()[2]))
			{
				return (item.getHelpitem()[1]);
			}
		}
		return retVal;
	}

    
	/**
	 * Add a new list item to the map, i.e. a new helpID
	 * @param helpID :
	 * @param helpURL :
	 * @return boolean
	 */
	protected boolean addListItem(String helpID, String helpURL) {
		// Always returns false.
		boolean retVal = false;
		String helpdata[] = new String[3];
		// The name is the part after the last dot, so "toolset.edit.copy" gives "copy". With no
		// dot, lastIndexOf returns -1 and the whole ID is kept.
		helpdata[0] = helpID.substring(helpID.lastIndexOf(".")+1);
		helpdata[1] = helpURL;
		helpdata[2] = helpID;
		logger.debug("Adding helpitem " + helpID + " to the maplist with dummy URL : " + helpdata[1]);
		helpitemcounter++;
		// The item is appended with this.level as its level. No remapping applies, because
		// indentHelpItems runs only inside createList.
		HelpListItem item = new HelpListItem(helpitemcounter,  helpdata, this.level);
		this.helpitemlist.add(item);
		return retVal;
	}
	
	

	/**
	 * Fetch the helpitem URL from the list and return it to the caller.
	 * @param helpID : the help item to look for
	 * @return the helpitem's URL
	 */
	protected String getHelpURL(String helpID) {
		String retVal = null;

        // The scan does not stop at a hit, so the last item with this ID wins, unlike contains,
        // which returns the first.
        for (int i = 0; i < this.helpitemlist.size(); i++) {
            HelpListItem listitem = this.helpitemlist.get(i);
            if (helpID.equals(listitem.getHelpitem()[2])) {
    			retVal = listitem.getHelpitem()[1];
    			logger.debug("helpID=" + helpID + " ; helpURL=" + retVal + " ; helpName=" + listitem.getHelpitem()[0]);
            }
        }		
		return retVal;
	}

	/**
	 * Fetch the helpitem ID from the list and return it to the caller.
	 * @param helpURL : the help item URL to look for
	 * @return the helpitem's ID
	 */
	protected String getHelpID(String helpURL) {
		String retVal = null;

        for (int i = 0; i < this.helpitemlist.size(); i++) {
            HelpListItem listitem = this.helpitemlist.get(i);
            // Items whose URL is null never match, and a null helpURL throws NullPointerException.
            // When several items share a URL, the last one's ID is returned.
            if (helpURL.equals(listitem.getHelpitem()[1])) {
    			retVal = listitem.getHelpitem()[2];
    			logger.debug("helpURL=" + helpURL + " ; helpID=" + retVal + " ; helpName=" + listitem.getHelpitem()[0]);
            }
        }		
		return retVal;
	}
	
	/**
	 * Look if we already have a helpitem with given ID and change its URL . If we find it, we return true , otherwise false
	 * @param helpID :
	 * @param helpURL :
	 * @return boolean
	 */
	protected boolean setHelpURL(String helpID, String helpURL) {
		boolean retVal = false;

        // Every item carrying this ID is updated, not just the first.
        for (int i = 0; i < this.helpitemlist.size(); i++) {
            HelpListItem listitem = this.helpitemlist.get(i);
            if (helpID.equals(listitem.getHelpitem()[2])) {
            	listitem.setHelpRef(helpURL);
    			logger.debug("Setting help URL on helpID " + helpID + " : " + helpURL);
    			retVal = true;
            }
        }
		return retVal;
	}

	
	/**
	 * This subroutine will do the HTML parsing and extract helpitem entries from 
	 * a manual index page
	 * 
	 * @param parent org.w3c.dom.Node as starting point from which helpitems are found by node name match
	 * @param iteration integer allowing to limit the depth of the search for helpitems
	 */
	private void searchElementsIndex(Node parent, int iteration) {
		// Only elements other than "a" and "p" are descended into, so "a" and "p" are leaves. The
		// level is level minus the remaining depth. With level 5, children of the root get 0 and
		// their children get 1. Elements reached at depth 0 are still examined but not entered.
		Node subNode = null;
		NodeList subList;
        subList = parent.getChildNodes();

        if (subList != null) {
            for (int i = 0; i < subList.getLength(); i++) {
                subNode = subList.item(i);
                if (subNode != null) {
                    if (subNode.getNodeType() == Node.ELEMENT_NODE) {
                        if ("a".equals(subNode.getNodeName())) {
                            HelpListItem helplistitem = new HelpListItem();
                            // check_A_element runs twice on the same node, and the second result
                            // is the one stored.
                            if (check_A_element(subNode) != null) {
                                helplistitem.setHelpitem(check_A_element(subNode));
                                if (helplistitem.getHelpitem() != null) {
                                	helpitemcounter++; //starts with 1, not 0 !
                               		helplistitem.setIndex(helpitemcounter);
                                    helplistitem.setLevel(level-iteration);
                                    this.helpitemlist.add(helpitemcounter-1, helplistitem);
                                }
                            }
                        } else if ("p".equals(subNode.getNodeName())) {
                            // A "p" item gets only a name; its URL and ID stay null.
                            HelpListItem helplistitem = new HelpListItem();
                            String helpitemName = getTextnodeValue(subNode);
                            if (helpitemName != null) {
                            	// getHelpitem returns the item's own array, so writing slot 0 here
                            	// changes the item.
                            	helplistitem.getHelpitem()[0] = helpitemName;
                             
                            	helpitemcounter++; //starts with 1, not 0 !
                            	helplistitem.setIndex(helpitemcounter);
                                helplistitem.setLevel(level-iteration);
                                this.helpitemlist.add(helpitemcounter-1, helplistitem);
                            }
                        } else {
                            if (iteration > 0) {
                                searchElementsIndex(subNode, iteration - 1);
                            }
                        }
                    }
                }
            }
        }
	}

	/**
	 * This subroutine will do the XML parsing and extract helpitem entries from 
	 * a JavaHelp index, toc or map file
	 * @param parent :
	 * @param nodename :
	 * @param iteration :
	 */
	private void searchElementsJavaHelp(Node parent, String nodename, int iteration) {
		// Only elements named nodename are descended into. Matching items nested under any other
		// element are never found, so items must be direct children of the root or of another
		// matching item. The level is level minus depth minus 1: with level 2, top items get -1,
		// their children 0 and grandchildren 1.
		Node subNode = null;
		NodeList subList = parent.getChildNodes();

        if (subList != null) {
            for (int i = 0; i < subList.getLength(); i++) {
                subNode = subList.item(i);
                if (subNode != null) {
                    if (subNode.getNodeType() == Node.ELEMENT_NODE) {
                        /* Check element to be an item */
                        if (nodename.equals(subNode.getNodeName())) {
                            HelpListItem helplistitem = new HelpListItem();
                            String helpitemName = null;
                            String helpitemRef = null;
                            String helpitemTarget = null;
                            /* Get node attributes */
                            NamedNodeMap map = subNode.getAttributes();
                            // Attribute names are matched case-insensitively. Missing attributes
                            // leave their slots null, and the item is added even when it has none.
                            for (int k = 0; k < map.getLength(); k++) {
                                Node att = map.item(k);
                                if ("target".equalsIgnoreCase(att.getNodeName())) {
                                    helpitemTarget = att.getNodeValue();
                                    helplistitem.setHelpTarget(helpitemTarget);
                                } else if ("text".equalsIgnoreCase(att.getNodeName())) {
                                    helpitemName = att.getNodeValue();
                                    helplistitem.setHelpName(helpitemName);
                                } else if ("url".equalsIgnoreCase(att.getNodeName())) {
                                    helpitemRef = att.getNodeValue();
                                    helplistitem.setHelpRef(helpitemRef);
                                }
                            }
                             
                        	// The item is added before its children are searched, so a parent
                        	// always precedes its nested items in the list.
                        	helpitemcounter++; //starts with 1, not 0 !
                           	helplistitem.setIndex(helpitemcounter);
                            helplistitem.setLevel(level - iteration - 1);
                            this.helpitemlist.add(helpitemcounter - 1, helplistitem);
                            if (iteration > 0) {
                                searchElementsJavaHelp(subNode, nodename, iteration - 1);
                            }
                        }
                    }
                }
            }
        }
	}

	/**
	 * This subroutine will do the HTML parsing and extract helpitem entries from 
	 * a manual Table Of Contents
	 * @param parent org.w3c.dom.Node as starting point from which helpitems are found by node name match
	 * @param iteration integer allowing to limit the depth of the search for helpitems
	 */
	private void searchElementsTOC(Node parent, int iteration) {
		// Element names are compared case-sensitively: this searches for "A", while the index
		// search looks for "a". "A" elements are not descended into.
		Node subNode = null;
		NodeList subList = parent.getChildNodes();

        if (subList != null) {
            for (int i = 0; i < subList.getLength(); i++) {
                subNode = subList.item(i);
                if (subNode != null) {
                    if (subNode.getNodeType() == Node.ELEMENT_NODE) {
                        if ("A".equals(subNode.getNodeName())) {
                            HelpListItem helplistitem = new HelpListItem();
                            String helpitem[] = new String[3];
                            String helpitemName = null;
                            String helpitemRef = null;
                            String helpitemTarget = null;
                            /* Parse the element to set helpitem name and ref */
                            /* Check if the node name is the attibute of href of the A element */
                            NamedNodeMap map = subNode.getAttributes();
                            for (int k = 0; k < map.getLength(); k++) {
                                Node att = map.item(k);
                                if ("href".equalsIgnoreCase(att.getNodeName())) {
                                    helpitemRef = att.getNodeValue();
                                    helpitemName = getTextnodeValue(subNode);
                                    // The ID is "toolset." followed by the link text, so the text
                                    // "Printing" gives "toolset.Printing".
                                    helpitemTarget = "toolset." + getTextnodeValue(subNode);
                                    if (helpitemName != null) {
                                        helpitem[0] = helpitemName;
                                        helpitem[1] = helpitemRef;
                                        helpitem[2] = helpitemTarget;
                                        helplistitem.setHelpitem(helpitem);
                                    }
                                }
                            }
                        	// The item is added even when it has no href or no text, in which case
                        	// all three slots are null.
                        	helpitemcounter++; //starts with 1, not 0 !
                          	helplistitem.setIndex(helpitemcounter);
                            helplistitem.setLevel(level - iteration);
                            this.helpitemlist.add(helpitemcounter - 1, helplistitem);

                        } else {
                            if (iteration > 0) {
                                searchElementsTOC(subNode, iteration - 1);
                            }
                        }
                    }
                }
            }
        }
	}
	/**
	 * Parse a 'A' type element and extracts the meaningful data for name and ref.
	 * @param Anode : specifies the node to be searched for valuable data
	 * @return the name, ref and target of the helpitem, or null if none was found
	 */
	private static String[] check_A_element(Node Anode) {
		// Slot 2 is always null in the result. Each matching attribute builds a new array, so the
		// one processed last wins. Which one that is depends on the order in which the
		// NamedNodeMap lists the attributes. A name attribute processed before href yields a null
		// URL.
		String helpitem[] = null; //3 formatted values for Name-URL-Target
		String helpitemName = null;
		String helpitemRef = null;

		Node p_node;
		/* Check if the node name is the attribute href of the A element */
		NamedNodeMap map = Anode.getAttributes();
		for (int k = 0; k < map.getLength(); k++) {
		    Node att = map.item(k);
		    if ("href".equalsIgnoreCase(att.getNodeName())) {
		        helpitemRef = att.getNodeValue();
		        p_node = search_node(Anode, "p");

		        if (p_node != null) { 
		            helpitemName = getTextnodeValue(p_node);
		        }
		        if (helpitemName != null) {
		            helpitem = new String[3];
		            helpitem[0] = helpitemName;
		            helpitem[1] = helpitemRef;
		            helpitem[2] = null;
		        }
		    } else if ("name".equalsIgnoreCase(att.getNodeName())) {
		        helpitemName = att.getNodeValue();
		        if (helpitemName != null) {
		            helpitem = new String[3];
		            helpitem[0] = helpitemName;
		            helpitem[1] = helpitemRef;
		        }
		    } 
		}
		return helpitem;
	}
	
	
	/**
	 * Returns the last direct child element of the given name
	 * under the specified Node
	 * 
	 * @param parent org.w3c.dom.Node to search under
	 * @param elementName String representing the node to search for, given its name
	 * @return the Node found, or null
	 */
	private static Node search_node(Node parent, String elementName) {
		// Only direct children are checked, not deeper descendants. When several match, the last
		// one is returned.
		NodeList children; 
		Node child; 
		children = parent.getChildNodes();
		Node returnNode = null;
		
		if (children != null)
		{ for (int i = 0; i < children.getLength(); i++)
		  { child = children.item(i);
		    if (child != null)
		    { if (child.getNodeType() == Node.ELEMENT_NODE) 
		      { if ((elementName).equals(child.getNodeName()))
		        { returnNode = child;
		        }
			  }
		    }
		  }
		}
		return returnNode;
	}
    		
	/**
	 * Return the value of the last TEXT_NODE type child of the specified node.
	 * @param node org.w3c.dom.Node to return from
	 * @return the value of a TEXT_NODE, or null
	 * 
	 */
	private static String getTextnodeValue(Node node) {
		// Only direct text children count, and the value is returned untrimmed. Whitespace-only
		// text between child elements is a text node too, so it can be the value returned.
		String text = null;
		NodeList children;
		Node child;
		children = node.getChildNodes();
		child = null;
		if (children != null)
		{ for (int i = 0; i < children.getLength(); i++)
		  { child = children.item(i);
		    if (child != null)
		    { if (child.getNodeType() == Node.TEXT_NODE)
		      { text = child.getNodeValue();
		      }
	   	    }
		  }
		}
		return text;
	}
    	
}
