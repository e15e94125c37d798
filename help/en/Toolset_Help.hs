<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
	<title>Base application example help</title>
	<maps>
		<homeID>toolset</homeID>
		<mapref location="map.jhm"/>
	</maps>
	<view>
		<name>TOC</name>
		<label>Contents</label>
		<type>javax.help.TOCView</type>
		<data>toc.xml</data>
	</view>
	<view>
		<name>Index</name>
		<label>Index</label>
		<type>javax.help.IndexView</type>
		<data>index.xml</data>
	</view>
</helpset>
