<?xml version="1.0" encoding="UTF-8"?>
<!-- The antivirus's warning page in the standard theme: the title, the message and what was
     found. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:import href="page.xsl"/>

	<xsl:template name="title">
		<xsl:value-of select="void[@property='title']/string"/>
	</xsl:template>

	<xsl:template name="body">
		<p><xsl:value-of select="void[@property='message']/string"/></p>
		<p><b><xsl:value-of select="void[@property='text']/string"/></b></p>
	</xsl:template>
</xsl:stylesheet>
