<?xml version="1.0" encoding="UTF-8"?>
<!-- What every page of the proxy shows: the bean's property name as the title, the body that the
     page gives, and a footer with the product, its version and the time. The bean is the
     XMLEncoder form of the stream that asks for the page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>

	<xsl:template match="/java/object">
		<html>
			<head>
				<title><xsl:call-template name="title"/></title>
			</head>
			<body>
				<h1><xsl:call-template name="title"/></h1>
				<xsl:call-template name="body"/>
				<hr/>
				<p>
					<xsl:value-of select="void[@property='name']/string"/>
					<xsl:text> </xsl:text>
					<xsl:value-of select="void[@property='ver']/string"/>
					<xsl:text>, </xsl:text>
					<xsl:value-of select="void[@property='time']/string"/>
				</p>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
