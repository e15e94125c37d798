/*
 * Turns parsed help-page lists (HTMLlist objects holding HelpListItem entries) into the XML files
 * of a Java help set: an index, a map from target IDs to page URLs, and a table of contents. Each
 * create method gets a fresh DOM document through initiate_JAXP, walks one or more item lists
 * appending elements, and passes the document to JAXP_transform, which writes it to the given
 * file. Each item's getHelpitem() array is read by position: slot 0 is the shown text, slot 1 the
 * page URL and slot 2 the target ID. The only shared state is manualName and manualOffset, which
 * prefix URLs in the four-argument createHelpMap. createHelpIndex also stores the targets it
 * computes back onto the items it visits, so it changes its input list.
 */
package com.ralletor.baseapp.help;

import com.ralletor.afw.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 	XMLParser class creates Java help index, map and toc xml files
 *
 */
public class XMLParser 
{
	// Logger
	private Logger logger;
	
	private List<HelpListItem> helpitemlist;
	
	/**
	 * Together with manualOffset, read only by the four-argument createHelpMap, which builds URLs
	 * as offset + name + ".htm" for the top entry and offset + name + "/" + page for index
	 * entries.
	 */
	private String manualName = "";
	private String manualOffset = "";
	
	/**
	 * Uses a fixed default manual name and the "html/" offset, so the top map entry points at
	 * "html/" followed by that name and ".htm".
	 */
	public XMLParser()
	{
		logger = Logger.getInstanceFor(this);
		//default manual name and offset
		manualName = "R5976850";
		manualOffset = "html/";		
	}
	
	/**
	 * Both values are used verbatim and no separator is added between offset and name, so the
	 * offset must carry its own trailing "/"; for example "docs/" and "M1" give "docs/M1.htm".
	 */
	public XMLParser(String name, String offset)
	{
		logger = Logger.getInstanceFor(this);
		manualName = name;
		manualOffset = offset;		
	}
	
	/**
	 * Builds a new list of new items whose dotted targets follow the nesting of levels 1 to 3.
	 * Items of any other level are dropped, and the input item at position 0 is never read. Each
	 * target extends the last one built one level up: level-1 "Alarms" gives "toolset.Alarms", and
	 * a following level-2 "Setup" gives "toolset.Alarms.Setup". Targets are set only on the new
	 * items.
	 */
	public HTMLlist convertIndexList(HTMLlist indexhtml)
	{
		HTMLlist 			fullHTMLindexlist = new HTMLlist();
		List<HelpListItem>	fullindexlist = new ArrayList<HelpListItem>();
		HelpListItem 		listitem; 
		HelpListItem 		fullListItem;
		String				level1Target = null;
		String				level2Target = null;
		String 				level3Target = null;

		for (int i=1; i<indexhtml.helpitemlist.size(); i++)
		{
			//get next item in parsed list
			listitem = indexhtml.helpitemlist.get(i);
			//create new item with full htmlindexlist content and fullindexlist target values
			fullListItem = new HelpListItem();
			fullListItem.setHelpitem(listitem.getHelpitem());
			fullListItem.setIndex(listitem.getIndex());
			fullListItem.setLevel(listitem.getLevel());
			
			//for all items in parsed list
			if (i <= indexhtml.helpitemlist.size()-1)					
			{

				if (listitem.getLevel() == 1)
				{										
					level1Target = "toolset."+listitem.getHelpitem()[0];
					fullListItem.setHelpTarget(level1Target);
					//add item to fullindexlist
					fullindexlist.add(fullListItem);

				}
				else if (listitem.getLevel() == 2)	
				{
					level2Target =	listitem.getHelpitem()[0];
					// A level-2 target is built on level1Target, so it depends on a level-1 item
					// having come earlier in the list; level 3 chains onto level2Target the same
					// way.
					level2Target = level1Target + "." + level2Target;
					fullListItem.setHelpTarget(level2Target);
					//add item to fullindexlist
					fullindexlist.add(fullListItem);
				}
				else if (listitem.getLevel() == 3)
				{
					level3Target =	listitem.getHelpitem()[0];
					level3Target = level2Target + "." + level3Target;
					fullListItem.setHelpTarget(level3Target);
					//add item to fullindexlist
					fullindexlist.add(fullListItem);
				}
			
			}
		}
		fullHTMLindexlist.helpitemlist = fullindexlist;

		return fullHTMLindexlist;
	}
	
/**
 * createHelpIndex creates a xml index (java help) from the index HTML list
 * @param indexhtml
 * @param tochtml
 * @param indexxml
 */
	public void createHelpIndex(HTMLlist indexhtml, HTMLlist tochtml, File indexxml)
	{
		
		DOMImplementation	impl = initiate_JAXP();
//create new element xml root
		Document			xmldoc = impl.createDocument(null, "index", null);
		Element				xmlroot = xmldoc.getDocumentElement();
		xmlroot.setAttribute("version", "1.0");
//create first element of xml top
		Element 			indexelement = null;
		
		// This single top indexitem with target "toolset" becomes the parent of every level-0
		// entry and is attached to the root only after the loop.
		indexelement = xmldoc.createElementNS(null,"indexitem");	

		indexelement.setAttribute("text", "Director Toolset Help");
		indexelement.setAttribute("expand", "false");
		indexelement.setAttribute("target", "toolset");		
		
		// These hold the most recent element and item seen at each level, which is how a deeper
		// item finds its parent. A level-1, 2 or 3 item must therefore follow some item one level
		// up, because the matching templevel reference is dereferenced.
		Element indexitemelement0 = null;
		Element indexitemelement1 = null;
		Element indexitemelement2 = null;
		Element indexitemelement3 = null; 
		HelpListItem	templevel0 = null;
		HelpListItem	templevel1 = null;
		HelpListItem	templevel2 = null;
		
		indexitemelement0 = xmldoc.createElementNS(null,"indexitem");		

		List<HelpListItem> indexlist = indexhtml.helpitemlist;
		HelpListItem listitem;
	
		//for all items in list
		for (int i=1; i<indexlist.size(); i++)
		{
			listitem = indexlist.get(i);
					
			if (i <= indexlist.size()-1)
			{
				if (listitem.getLevel() == 0)
				{
					indexitemelement0 = xmldoc.createElementNS(null,"indexitem");	

					indexitemelement0.setAttribute("text", listitem.getHelpitem()[0]);			
					// A target is the dotted path from the top; for example, level-0 "Alarms"
					// followed by level-1 "Setup" gives "toolset.index.Alarms.Setup". The same
					// string is stored on the item through setHelpTarget.
					indexitemelement0.setAttribute("target", "toolset.index."+listitem.getHelpitem()[0]);
					listitem.setHelpTarget("toolset.index."+listitem.getHelpitem()[0]);
					indexelement.appendChild(indexitemelement0);
					templevel0 = listitem;
				}
				else if (listitem.getLevel() == 1)
				{
					indexitemelement1 = xmldoc.createElementNS(null,"indexitem");	

					indexitemelement1.setAttribute("text", listitem.getHelpitem()[0]);
					indexitemelement1.setAttribute("target", "toolset.index."+templevel0.getHelpitem()[0] + "." + listitem.getHelpitem()[0]);
					listitem.setHelpTarget("toolset.index."+templevel0.getHelpitem()[0] + "." + listitem.getHelpitem()[0]);
					indexitemelement0.appendChild(indexitemelement1);
					
					// Appending a node that already has this parent moves it to the end rather
					// than duplicating it, as DOM appendChild does. Each level-0 element therefore
					// stays a single child, and the repeated appends in the deeper branches behave
					// the same way.
					indexelement.appendChild(indexitemelement0);
					templevel1 = listitem;					
				}
				else if (listitem.getLevel() == 2)
				{
					indexitemelement2 =	xmldoc.createElementNS(null,"indexitem");	

					indexitemelement2.setAttribute("text", listitem.getHelpitem()[0]);								
					indexitemelement2.setAttribute("target", "toolset.index."+templevel0.getHelpitem()[0] + "." + templevel1.getHelpitem()[0] + "." + listitem.getHelpitem()[0]);
					listitem.setHelpTarget("toolset.index."+templevel0.getHelpitem()[0] + "." + templevel1.getHelpitem()[0] + "." + listitem.getHelpitem()[0]);
					indexitemelement1.appendChild(indexitemelement2);
					indexitemelement0.appendChild(indexitemelement1);					
					indexelement.appendChild(indexitemelement0);
					templevel2 = listitem;					
				}
				else if (listitem.getLevel() == 3)
				{
					indexitemelement3 =	xmldoc.createElementNS(null,"indexitem");		
					
					indexitemelement3.setAttribute("text", listitem.getHelpitem()[0]);	
					indexitemelement3.setAttribute("target", "toolset.index."+templevel0.getHelpitem()[0] + "." + templevel1.getHelpitem()[0] + "."+ templevel2.getHelpitem()[0]+"."+listitem.getHelpitem()[0]);
					listitem.setHelpTarget("toolset.index."+templevel0.getHelpitem()[0] + "." + templevel1.getHelpitem()[0] + "." + templevel2.getHelpitem()[0] + "."+ listitem.getHelpitem()[0]);
					indexitemelement2.appendChild(indexitemelement3);
					indexitemelement1.appendChild(indexitemelement2);					
					indexitemelement0.appendChild(indexitemelement1);					
					indexelement.appendChild(indexitemelement0);
				}
				

			}			
		}
		
		// After this step the written file has the shape index > indexitem(toolset) > level-0
		// items > deeper items.
		xmlroot.appendChild(indexelement);
		
		//writes xmldocument into file
		JAXP_transform(xmldoc, indexxml);
		
	}	


 /**
  * createHelpMap creates a map pointing the HTMLlists targets (IDs) to their .htm urls
  * @param fullindexhtml
  * @param indexhtml
  * @param tochtml
  * @param mapxml
  */
	public void createHelpMap(HTMLlist fullindexhtml, HTMLlist indexhtml, HTMLlist tochtml, File mapxml)
	{
		
		DOMImplementation	impl = initiate_JAXP();
//create new element xml root
		Document			xmldoc = impl.createDocument(null, "map", null);
		Element				xmlroot = xmldoc.getDocumentElement();
		xmlroot.setAttribute("version", "1.0");

//adds Directory level map id
		Element 			mapIDelement;
		//element Manual ID
		mapIDelement = xmldoc.createElementNS(null,"mapID");	

		// The first mapID maps the top target "toolset" to the manual's own page; for example,
		// offset "html/" and name "M1" give "html/M1.htm".
		mapIDelement.setAttribute("target", "toolset");					
		mapIDelement.setAttribute("url", manualOffset+manualName+".htm");
		xmlroot.appendChild(mapIDelement);
		
		List<HelpListItem>	indexList = indexhtml.helpitemlist;
		List<HelpListItem>	fullIndexList = fullindexhtml.helpitemlist;
		List<HelpListItem>	tocList =  tochtml.helpitemlist;
		HelpListItem	listitem;			

		//for all items in Index Html list
		for (int i=0; i<indexList.size(); i++)
		{
			listitem = indexList.get(i);
					
			// Items lacking a URL (slot 1) or a target (slot 2) are left out. Index pages sit in a
			// folder named after the manual, so page "a.htm" maps to offset + name + "/a.htm".
			if (i <= indexList.size()-1 && (listitem.getHelpitem()[1] != null && listitem.getHelpitem()[2] != null))
			{									
				mapIDelement =	xmldoc.createElementNS(null,"mapID");	

				mapIDelement.setAttribute("target", listitem.getHelpitem()[2]);
				mapIDelement.setAttribute("url", manualOffset +manualName+"/"+ listitem.getHelpitem()[1]);
				xmlroot.appendChild(mapIDelement);
			}			
		}

		//for all items in Full Index Html list
		for (int i=0; i<fullIndexList.size(); i++)
		{
			listitem = fullIndexList.get(i);
					
			if (i <= fullIndexList.size()-1 && (listitem.getHelpitem()[1] != null && listitem.getHelpitem()[2] != null))
			{									
				mapIDelement =	xmldoc.createElementNS(null,"mapID");	

				mapIDelement.setAttribute("target", listitem.getHelpitem()[2]);
				mapIDelement.setAttribute("url", manualOffset+manualName+"/"+ listitem.getHelpitem()[1]);
				xmlroot.appendChild(mapIDelement);
			}			
		}

		//for all items in TOC list
		for (int i=0; i<tocList.size(); i++)
		{
			listitem = tocList.get(i);
					
			// TOC items get no null check on their slots, and their URL omits the manual name, so
			// slot 1 is taken as relative to the offset alone.
			if (i <= tocList.size()-1)
			{									
				mapIDelement =	xmldoc.createElementNS(null,"mapID");	

				mapIDelement.setAttribute("target", listitem.getHelpitem()[2]);
				mapIDelement.setAttribute("url", manualOffset+listitem.getHelpitem()[1]);
				xmlroot.appendChild(mapIDelement);
			}			
		}
		
		//writes xmldocument into file
		JAXP_transform(xmldoc, mapxml);
		
	}	
	
 // only uses one HTMLlist
	public void createHelpMap(HTMLlist maplist, File mapxml)
	{
		
		DOMImplementation	impl = initiate_JAXP();
//create new element xml root
		Document			xmldoc = impl.createDocument(null, "map", null);
		Element				xmlroot = xmldoc.getDocumentElement();
		xmlroot.setAttribute("version", "1.0");

		//get list containing HTMLitems
		List<HelpListItem>	mapitemslist = maplist.helpitemlist;
		HelpListItem	listitem;
	
		//for all items in list
		for (int i=0; i<mapitemslist.size(); i++)
		{
			listitem = mapitemslist.get(i);
					
			if (i <= mapitemslist.size()-1 && (listitem.getHelpitem()[1] != null && listitem.getHelpitem()[2] != null))
			{									
				Element mapIDelement =	xmldoc.createElementNS(null,"mapID");	

				mapIDelement.setAttribute("target", listitem.getHelpitem()[2]);
				mapIDelement.setAttribute("url", listitem.getHelpitem()[1]);
				xmlroot.appendChild(mapIDelement);
			}			
		}
		
		//writes xmldocument into file
		JAXP_transform(xmldoc, mapxml);
		
	}	
 /**
  *  creates a toc file from the tochtml HTML list
  * @param indexhtml
  * @param tochtml
  * @param tocxml
  */
	public void createHelpToc(HTMLlist indexhtml, HTMLlist tochtml, File tocxml)
	{
		
		DOMImplementation	impl = initiate_JAXP();
//create new element xml root
		Document			xmldoc = impl.createDocument(null, "toc", null);
		Element				xmlroot = xmldoc.getDocumentElement();
		// The TOC is flat: each list item, including position 0, becomes a direct child of the one
		// top tocitem, in list order.
		xmlroot.setAttribute("version", "2.0");
		
//create top TOC element		
		Element toctop = xmldoc.createElementNS(null, "tocitem");
		toctop.setAttribute("target", "toolset");
		toctop.setAttribute("text", "Director Toolset");
		xmlroot.appendChild(toctop);
		
		//get list containing HTMLitems
		List<HelpListItem>	toclist = tochtml.helpitemlist;
		HelpListItem	listitem;			
	
		//for all items in list
		for (int i=0; i<toclist.size(); i++)
		{
			listitem = toclist.get(i);
					
			if (i <= toclist.size()-1)
			{
				Element tocelement = xmldoc.createElementNS(null,"tocitem");
				tocelement.setAttribute("text", listitem.getHelpitem()[0]);
				tocelement.setAttribute("target", listitem.getHelpitem()[2]);
				toctop.appendChild(tocelement);
				// toctop is already the root's child, so this append moves it instead of adding a
				// second copy.
				xmlroot.appendChild(toctop);
			}			
		}
		
		//writes xmldocument into file
		JAXP_transform(xmldoc, tocxml);
		
	}	
	
	/**
	 * Serialises the document unchanged through an identity transformer, declaring ISO-8859-1 and
	 * indenting the output. If the transform fails, the stack trace is printed, the method returns
	 * normally and nothing is reported to the caller.
	 */
	private void JAXP_transform(Document xmldoc, File file)
	{
		DOMSource 				domsource = new DOMSource(xmldoc);

		StreamResult			outputXML = new StreamResult(file);
		TransformerFactory 		transformFactory = TransformerFactory.newInstance();		
		
		try 
		{			
			//configures transformer with ISO-8859-1 encoding
			Transformer xformer = transformFactory.newTransformer();
			xformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");			  
			xformer.setOutputProperty(OutputKeys.INDENT, "yes");
			xformer.transform(domsource, outputXML);
		} 
		catch (TransformerConfigurationException e) 
		{
			e.printStackTrace();
		} 
		catch (TransformerException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the DOM implementation that the create methods use to make empty documents. It
	 * returns null if no document builder can be configured, in which case the error is only
	 * printed.
	 */
	private DOMImplementation initiate_JAXP()
	{
		DOMImplementation		domImpl = null;
		DocumentBuilderFactory 	builderfactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder			builder;
		
		
		try
		{
			builder = builderfactory.newDocumentBuilder();
			domImpl = builder.getDOMImplementation();
		} 
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}

		return domImpl;
	}
	
	/**
	 * Builds the index first and then the map from the same INDEXhtml. createHelpIndex stores
	 * targets on those items before convertIndexList reads them, and the map is written by a
	 * separate parser instance.
	 */
	public static void main(String[] args) 
	{
		//test xml
		File indexfile = new File("javahelp/index.xml");
		File mapfile = new File("javahelp/map.jhm");		
		
		//test html
		File manualindexFile =  new File("javahelp/indexpage.html");
        File manualtocFile =  new File("javahelp/R5976850.html");		

		
		HTMLlist INDEXhtml = new HTMLlist(manualindexFile, "manualindex", 5);
        HTMLlist TOChtml = new HTMLlist(manualtocFile, "manualTOC", 6);

        XMLParser HELPparser = new XMLParser("", "");
        
        HELPparser.createHelpIndex(INDEXhtml, TOChtml, indexfile);        
        
        XMLParser MAPparser = new XMLParser("", "");
       
        MAPparser.createHelpMap(MAPparser.convertIndexList(INDEXhtml), INDEXhtml, TOChtml, mapfile);
        
	}	
	
}
