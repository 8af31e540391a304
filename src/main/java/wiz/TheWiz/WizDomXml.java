/*
 * Builds an in-memory DOM tree that describes storage arrays and writes it out as an indented XML
 * file. The constructor creates the document with a StorageArrayList root. Each addArray call
 * appends one StorageArray element holding its controllers, ports and a HostList. writeFile
 * serializes everything added so far, so arrays appear in the order they were added and the file
 * can be rewritten after more are added. Failures in the constructor and in addArray are only
 * printed, while writeFile reports failure through its return value.
 */
package wiz.TheWiz;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WizDomXml {

	private Document	doc;
	/**
	 * Root element that every addArray call appends to.
	 */
	private Element		saList;
	/**
	 * Reassigned on each addArray call, so it only ever refers to the most recently added array.
	 */
	private Element		storageArray;
	private Element		hostList;

	/**
	 * If building the document fails, the exception is printed and doc stays null, so later
	 * addArray calls only print their own exceptions.
	 */
	public WizDomXml() {
		try{

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.newDocument();

			saList = doc.createElement("StorageArrayList");
			doc.appendChild(saList);

		} catch(Exception e){
			System.out.println( e );
		}
	}

	/**
	 * Attributes and child elements are written only for values that are set, so absent settings
	 * simply do not appear in the XML. The element is attached to saList before it is filled, so
	 * an exception partway through leaves a partly filled StorageArray in the document and is only
	 * printed.
	 */
	void addArray( MD3000i sa ) {
		try {
			//---| Storage Array and attributes
			storageArray = doc.createElement("StorageArray");
			saList.appendChild(storageArray);
			storageArray.setAttribute("name", sa.saName);
			storageArray.setAttribute("wwid", sa.wwid);
			if (sa.productId != null) storageArray.setAttribute("productId", sa.productId);
			if (sa.simplex)
				storageArray.setAttribute("simplex", "true");
			if (sa.configureTargetChap)
				storageArray.setAttribute("chapconfig", "true");
			// Only for MD3600 arrays: unknown speed becomes "0", 1G becomes "1" and 10G becomes
			// "2"; any other value adds no portspeed attribute.
			if (sa.isMD3600()) {
				switch(sa.portSpeed) {
				case HOST_PORT_SPEED_UNKNOWN:
					storageArray.setAttribute("portspeed", "0");
					break;
				case HOST_PORT_SPEED_1G:
					storageArray.setAttribute("portspeed", "1");
					break;
				case HOST_PORT_SPEED_10G:
					storageArray.setAttribute("portspeed", "2");
					break;
				}
			}
			// password must be non-null because length() is called on it directly; an empty string
			// produces no password element.
			if (sa.password.length() > 0) {
				Element text = doc.createElement("password");
				storageArray.appendChild(text);
				WizSecure secure = new WizSecure(sa.password);
				text.appendChild(doc.createTextNode(secure.encode()));
			}
			// Written whenever changePassword is set, independently of whether a current password
			// element was written.
			if (sa.changePassword) {
				Element text = doc.createElement("newPassword");
				storageArray.appendChild(text);
				WizSecure secure = new WizSecure(sa.newPassword);
				text.appendChild(doc.createTextNode(secure.encode()));
			}
			// && binds tighter than ||, so the element is written when CHAP is enabled, or when a
			// non-empty CHAP secret exists even though it is not enabled.
			if (sa.targetChapEnable || sa.targetChap != null && sa.targetChap.length() > 0) {
				Element text = doc.createElement("targetCHAP");
				storageArray.appendChild(text);
				WizSecure secure = new WizSecure(sa.targetChap);
				text.appendChild(doc.createTextNode(secure.encode()));
			}

			//---| Loop through controllers
			for (int ctrl=0; ctrl < sa.slot.length; ++ctrl) {
				if (sa.ipv4MgmtPort[ctrl] != null) {
					//---| Controller
					Element controllerText = doc.createElement("controller");
					controllerText.setAttribute("slot", sa.slot[ctrl]);
					storageArray.appendChild(controllerText);

					//---| Management Port
					Element ethernetText = doc.createElement("ethernet");
					if (sa.ipv4enableMgmtPort[ctrl]) {
						Element text = doc.createElement("ipv4");
						if (sa.ipv4dhcpMgmtPort[ctrl] )
							text.setAttribute("dhcp", "true");
						if (sa.ipv4MgmtPort[ctrl] != null)
							text.setAttribute("ip", sa.ipv4MgmtPort[ctrl].asString());
						if (sa.maskMgmtPort[ctrl] != null)
							text.setAttribute("mask", sa.maskMgmtPort[ctrl].asString());
						if (sa.gatewayMgmtPort[ctrl] != null)
							text.setAttribute("gateway", sa.gatewayMgmtPort[ctrl].asString());
						ethernetText.appendChild(text);
					}
					if (sa.ipv6enableMgmtPort[ctrl]) {
						Element text = doc.createElement("ipv6");
						if (sa.ipv6configMgmtPort[ctrl])
							text.setAttribute("auto", "true");
						if (sa.ipv6LocalMgmtPort[ctrl] != null)
							text.setAttribute("local", sa.ipv6LocalMgmtPort[ctrl].asString());
						if (sa.ipv6PublicMgmtPort[ctrl] != null)
							text.setAttribute("public", sa.ipv6PublicMgmtPort[ctrl].asString());
						if (sa.ipv6RouterMgmtPort[ctrl] != null)
							text.setAttribute("router", sa.ipv6RouterMgmtPort[ctrl].asString());
						ethernetText.appendChild(text);
					}
					Element iplistText = doc.createElement("iplist");
					// In simplex mode the controller at index 1 lists controller 0's addresses;
					// for example, controlIP[0] = {"a","b"} gives iptext a and b under both
					// controllers.
					if (sa.simplex && ctrl == 1) {
						for (int ip=0; ip < sa.controlIP[0].length; ++ip) {
							Element text = doc.createElement("iptext");
							text.appendChild(doc.createTextNode(sa.controlIP[0][ip]));
							iplistText.appendChild(text);
						}
					}
					else {
						for (int ip=0; ip < sa.controlIP[ctrl].length; ++ip) {
							Element text = doc.createElement("iptext");
							text.appendChild(doc.createTextNode(sa.controlIP[ctrl][ip]));
							iplistText.appendChild(text);
						}
					}
					ethernetText.appendChild(iplistText);
					controllerText.appendChild(ethernetText);

					//---| iSCSI Ports
					for (int iscsi=0; iscsi < sa.iscsiPortCount; ++iscsi) {
						Element portText = doc.createElement("in");
						portText.setAttribute("number", sa.channel[ctrl][iscsi]);
						portText.setAttribute("tcpPort", Integer.toString(sa.tcpPort[ctrl][iscsi]));
						controllerText.appendChild(portText);

						if (sa.ipv4enable[ctrl][iscsi]) {
							Element text = doc.createElement("ipv4");
							if (sa.ipv4dhcp[ctrl][iscsi])
								text.setAttribute("dhcp", "true");
							if (sa.ipv4[ctrl][iscsi] != null)
								text.setAttribute("ip", sa.ipv4[ctrl][iscsi].asString());
							if (sa.mask[ctrl][iscsi] != null)
								text.setAttribute("mask", sa.mask[ctrl][iscsi].asString());
							if (sa.gateway[ctrl][iscsi] != null)
								text.setAttribute("gateway", sa.gateway[ctrl][iscsi].asString());
							portText.appendChild(text);
						}
						if (sa.ipv6enable[ctrl][iscsi]) {
							Element text = doc.createElement("ipv6");
							if (sa.ipv6config[ctrl][iscsi] )
								text.setAttribute("auto", "true");
							if (sa.ipv6Local[ctrl][iscsi] != null)
								text.setAttribute("local", sa.ipv6Local[ctrl][iscsi].asString());
							if (sa.ipv6Public[ctrl][iscsi] != null)
								text.setAttribute("public", sa.ipv6Public[ctrl][iscsi].asString());
							if (sa.ipv6Router[ctrl][iscsi] != null)
								text.setAttribute("router", sa.ipv6Router[ctrl][iscsi].asString());
							portText.appendChild(text);
						}
					}
				}
			}
			//---| Host List
			hostList = doc.createElement("HostList");
			Element hostText = doc.createElement("Host");
			if (sa.hostNodename != null)
				hostText.setAttribute("name", sa.hostNodename);
			hostList.appendChild(hostText);
			//---| Targets
			for (int ctrl=0; ctrl < sa.slot.length; ++ctrl) {
				if (sa.ipv4MgmtPort[ctrl] != null) {
					for (int iscsi=0; iscsi < sa.iscsiPortCount; ++iscsi) {
						if (sa.iscsiLogin[ctrl][iscsi]) {
							Element targetText = doc.createElement("target");
							targetText.setAttribute("slot", sa.slot[ctrl]);
							targetText.setAttribute("in", sa.channel[ctrl][iscsi]);
							hostText.appendChild(targetText);
						}
					}
				}
			}
			storageArray.appendChild(hostList);

		} catch(Exception e){
			System.out.println( e );
		}
	}

	/**
	 * Returns null on success and the exception message on failure, so callers check the result
	 * instead of catching. The whole tree is written on every call.
	 */
	public String writeFile( String fileName ) {
		try{
			File file = new File( fileName );
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// "no" keeps the XML declaration header, and INDENT produces line-broken output.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// serialize to a string first, then write it to the file
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			String xmlString = sw.toString();
			// FileWriter creates or truncates the file only here, after the transform has
			// succeeded, so a serialization error leaves any existing file as it was;
			// try-with-resources closes the writer even if write throws.
			try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
				bw.write(xmlString);
			}
		} catch(Exception e){
			System.out.println( e );
			return e.getMessage();
		}
		return null;
	}

}
