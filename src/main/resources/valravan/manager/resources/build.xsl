<?xml version="1.0" encoding="UTF-8"?>
<!-- The server's side: a model, or a fragment of one, becomes the calls that build it in the
     editor (the reader's owner); the load document does the product's start-up work. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/load">
		<java>
			<void class="valravan.manager.themes.ISplash" method="sdata">
				<object class="valravan.hyperpool.SData"/>
			</void>
		</java>
	</xsl:template>

	<xsl:template match="/close">
		<java>
			<void method="getOwner">
				<void method="stop"/>
			</void>
		</java>
	</xsl:template>

	<xsl:template match="/java">
		<java>
			<void method="getOwner">
				<xsl:apply-templates select="object"/>
			</void>
		</java>
	</xsl:template>

	<!-- A tree node: its unit is put, an element is started, then come the children, and the
	     editor goes back up after a line's or a group's children. -->
	<xsl:template match="object">
		<xsl:variable name="unit" select="void[@property='userObject']/object"/>
		<!-- A saved model's own id stays, for its statements (a public field's) refer to it. -->
		<xsl:variable name="id" select="concat($unit/@id, substring(generate-id($unit), 1, 99 * not($unit/@id)))"/>
		<xsl:variable name="class" select="$unit/@class"/>
		<void method="put">
			<object class="{$class}" id="{$id}">
				<xsl:apply-templates select="$unit" mode="args"/>
				<xsl:copy-of select="$unit/node()"/>
				<xsl:apply-templates select="$unit" mode="set"/>
			</object>
		</void>
		<xsl:if test="$class != 'valravan.hyperpool.Project' and $class != 'valravan.hyperpool.Group'
				and $class != 'valravan.hyperpool.Line'">
			<void idref="{$id}">
				<void method="start"/>
			</void>
		</xsl:if>
		<xsl:apply-templates select="void[@method='add']/object"/>
		<xsl:if test="$class = 'valravan.hyperpool.Line'">
			<void method="upLine"/>
		</xsl:if>
		<xsl:if test="$class = 'valravan.hyperpool.Group' and void[@method='add']">
			<void method="upGroup"/>
		</xsl:if>
	</xsl:template>

	<!-- The runtime constructor arguments of a unit's class; none by default. -->
	<xsl:template match="object" mode="args"/>

	<!-- What a unit's class sets once its properties are read; nothing by default. -->
	<xsl:template match="object" mode="set"/>

	<!-- A container service stands under the id of its external service, which is registered. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.ContainerService']" mode="set">
		<xsl:variable name="id" select="concat('external', generate-id())"/>
		<void property="external">
			<void id="{$id}" method="getID"/>
		</void>
		<void property="ID">
			<object idref="{$id}"/>
		</void>
	</xsl:template>

	<!-- A recorder indexes up to 10000 files and ends the file of each direction of a connection
	     in its own suffix. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.RecordService']" mode="args">
		<int>10000</int>
		<string>.client</string>
		<string>.server</string>
	</xsl:template>

	<!-- Net listeners: the bind error's text ({0} is the port), then the idle timeout of a client
	     socket in ms (TCP) or the largest datagram (UDP). -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.InService']" mode="args">
		<string>The port {0,number,#} cannot be bound</string>
		<int>600000</int>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.UDPInService']" mode="args">
		<string>The port {0,number,#} cannot be bound</string>
		<int>65536</int>
	</xsl:template>

	<!-- Net outlets: the idle timeout in ms, and the largest datagram (UDP). -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.OutService']" mode="args">
		<int>600000</int>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.UDPOutService']" mode="args">
		<int>60000</int>
		<int>65536</int>
	</xsl:template>

	<!-- A connection waits for a free thread at most a minute. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.ConnectionsService']" mode="args">
		<long>60000</long>
	</xsl:template>

	<!-- The statistics index up to 10000 day files. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.StatService']" mode="args">
		<int>10000</int>
	</xsl:template>

	<!-- The quota selector reads and writes its stats file as plain XML. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.ClientsSelector']" mode="args">
		<object class="valravan.hyperpool.Reader">
			<null/>
		</object>
		<object class="valravan.hyperpool.Writer">
			<null/>
		</object>
	</xsl:template>

	<!-- The HTTP proxy waits 10 minutes for a reply, 1 minute for one to a GET or a HEAD. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.HttpService']" mode="args" name="timeouts">
		<int>600000</int>
		<int>60000</int>
	</xsl:template>

	<!-- A tunnel waits 10 minutes for data. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.HttpsService']" mode="args">
		<int>600000</int>
	</xsl:template>

	<!-- The file server's content types by file extension; any other file is text/html. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.SenderService']" mode="args" name="types">
		<object class="java.util.HashMap">
			<void method="put"><string>html</string><string>text/html</string></void>
			<void method="put"><string>htm</string><string>text/html</string></void>
			<void method="put"><string>txt</string><string>text/plain</string></void>
			<void method="put"><string>css</string><string>text/css</string></void>
			<void method="put"><string>js</string><string>application/javascript</string></void>
			<void method="put"><string>xml</string><string>text/xml</string></void>
			<void method="put"><string>gif</string><string>image/gif</string></void>
			<void method="put"><string>jpg</string><string>image/jpeg</string></void>
			<void method="put"><string>png</string><string>image/png</string></void>
			<void method="put"><string>ico</string><string>image/x-icon</string></void>
			<void method="put"><string>zip</string><string>application/zip</string></void>
			<void method="put"><string>pdf</string><string>application/pdf</string></void>
		</object>
	</xsl:template>

	<!-- The cache reads the records of its base folder; bodies are in its cache folder. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.CacheService']" mode="args">
		<object class="valravan.hyperpool.Reader"><null/></object>
		<string>cache</string>
		<string>base</string>
	</xsl:template>

	<!-- The base writes and reads its records as plain beans. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.BaseService']" mode="args">
		<object class="valravan.hyperpool.Reader"><null/></object>
		<object class="valravan.hyperpool.Writer"><null/></object>
	</xsl:template>

	<!-- The SOCKS listener also gives its UDP relays' datagram size. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.socks.InService']" mode="args">
		<string>The port {0,number,#} cannot be bound</string>
		<int>300000</int>
		<int>65536</int>
	</xsl:template>

	<!-- The SOCKS server: its sockets' timeout in ms and the datagram size. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.socks.SwitchService']" mode="args">
		<int>300000</int>
		<int>65536</int>
	</xsl:template>

	<!-- The MX relay: its upstream socket's timeout in ms. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.smtp.SwitchService']" mode="args">
		<int>60000</int>
	</xsl:template>

	<!-- The mail queue: messages are written as beans beside their bodies, name.eml. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.smtp.StoreService']" mode="args">
		<object class="valravan.hyperpool.Writer"><null/></object>
		<string>eml</string>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.smtp.ProcessorService']" mode="args">
		<object class="valravan.hyperpool.Reader"><null/></object>
		<object class="valravan.hyperpool.Writer"><null/></object>
		<string>eml</string>
	</xsl:template>

	<!-- The POP3 antivirus indexes up to 100 report files, waits 60 s for ClamAV, and keeps
	     messages in the folders infected and check of its dir. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.pop3.AntivirusService']" mode="args">
		<int>100</int>
		<int>60000</int>
		<string>infected</string>
		<string>check</string>
	</xsl:template>

	<!-- The access log indexes up to 10000 day files. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.LogService']" mode="args">
		<int>10000</int>
	</xsl:template>

	<!-- The antivirus indexes up to 10000 report files, waits a minute for its daemon and spools
	     each response to a temporary file named hyperpool... -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.AntivirusService']" mode="args">
		<int>10000</int>
		<int>60000</int>
		<string>hyperpool</string>
	</xsl:template>

	<!-- The banner filter remembers the last 1000 banner addresses and asks a local web server
	     (the sender service, say) for the replacement instead. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.BannersService']" mode="args">
		<int>1000</int>
		<string>http://localhost/blank.gif</string>
	</xsl:template>

	<!-- FTP: the listing's page, the content types by extension, the sockets' timeout in ms. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.FtpService']" mode="args">
		<string>/valravan/hyperpool/stream/net/http/html/resources/ftp.xsl</string>
		<xsl:call-template name="types"/>
		<int>600000</int>
	</xsl:template>

	<!-- The tasks write plain beans; each task's folder holds the bodies under cache and the
	     records under base, as the cache service reads them. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.TaskService']" mode="args">
		<object class="valravan.hyperpool.Reader"><null/></object>
		<object class="valravan.hyperpool.Writer"><null/></object>
		<string>cache</string>
		<string>base</string>
		<xsl:call-template name="types"/>
	</xsl:template>

	<!-- The switch hands its traffic to a proxy of its own. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.SwitchService']" mode="args">
		<xsl:call-template name="proxy"/>
	</xsl:template>

	<!-- The analyzer fetches through a base service, which records each reply and goes to a
	     proxy of its own. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.AnalyzerService']" mode="args">
		<xsl:variable name="id" select="concat('base', generate-id())"/>
		<object class="valravan.hyperpool.stream.net.http.BaseService" id="{$id}">
			<object class="valravan.hyperpool.Reader"><null/></object>
			<object class="valravan.hyperpool.Writer"><null/></object>
			<void property="element">
				<xsl:call-template name="proxy"/>
			</void>
		</object>
		<object idref="{$id}"/>
	</xsl:template>

	<xsl:template name="proxy">
		<object class="valravan.hyperpool.stream.net.http.HttpService">
			<xsl:call-template name="timeouts"/>
		</object>
	</xsl:template>
</xsl:stylesheet>
