<?xml version="1.0" encoding="UTF-8"?>
<!-- The message service's page in the standard theme: its text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:import href="page.xsl"/>

	<xsl:template name="title">
		<xsl:value-of select="void[@property='text']/string"/>
	</xsl:template>

	<xsl:template name="body"/>
</xsl:stylesheet>
