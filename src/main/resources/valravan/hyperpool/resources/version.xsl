<?xml version="1.0" encoding="UTF-8"?>
<!-- A model's version: the document keeps its first object alone, so that reading the version
     builds nothing of the model. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="/java">
		<xsl:copy>
			<xsl:copy-of select="@*|*[1]"/>
		</xsl:copy>
	</xsl:template>
</xsl:stylesheet>
