package valravan.hyperpool.stream.net.socks;

class UDPInService extends valravan.hyperpool.stream.net.UDPInService
{
	Stream stream;

	UDPInService(int size)
	{
		super(null, size);
	}
}
