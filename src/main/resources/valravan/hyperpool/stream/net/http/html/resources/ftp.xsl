<?xml version="1.0" encoding="UTF-8"?>
<!-- An FTP folder as a page: its address, then a link to each entry with its details. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:import href="page.xsl"/>

	<xsl:template name="title">
		<xsl:value-of select="void[@property='dir']/string"/>
	</xsl:template>

	<xsl:template name="body">
		<pre>
			<a href="../">..</a>
			<xsl:for-each select="void[@property='list']/object/void[@method='add']/array">
				<xsl:text>&#10;</xsl:text>
				<a href="{void[@index='0']/string}"><xsl:value-of select="void[@index='1']/string"/></a>
				<xsl:text> </xsl:text>
				<xsl:value-of select="void[@index='2']/string"/>
			</xsl:for-each>
		</pre>
	</xsl:template>
</xsl:stylesheet>
